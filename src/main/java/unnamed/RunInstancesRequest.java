/*
 * Holds the parameters of a RunInstances call: the image, key pair and instance type, the minimum
 * and maximum counts, placement, security groups by name or id, block device mappings and network
 * interfaces.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches EC2 instances of an image.
 */
public final class RunInstancesRequest extends BaseAwsRequest {

	public String imageId;
	public String keyName;
	public String instanceType;
	/**
	 * Boxed so that an unset count stays null instead of defaulting to 0.
	 */
	public Integer minCount;
	public Integer maxCount;
	public Placement placement;
	public List<String> securityGroups;
	public List<String> securityGroupIds;
	public List<DeviceMapping> blockDeviceMappings;
	public List<NetworkInterfaceSpec> networkInterfaces;

	/**
	 * Each list getter creates its list the first time it is called and returns that same list
	 * afterwards, so items added through it stay on the request; the public fields themselves may
	 * still be null.
	 */
	public final List<String> getSecurityGroups() {
		if (securityGroups == null) {
			securityGroups = new ArrayList<String>();
		}
		return securityGroups;
	}

	public final List<String> getSecurityGroupIds() {
		if (securityGroupIds == null) {
			securityGroupIds = new ArrayList<String>();
		}
		return securityGroupIds;
	}

	public final List<DeviceMapping> getBlockDeviceMappings() {
		if (blockDeviceMappings == null) {
			blockDeviceMappings = new ArrayList<DeviceMapping>();
		}
		return blockDeviceMappings;
	}

	public final List<NetworkInterfaceSpec> getNetworkInterfaces() {
		if (networkInterfaces == null) {
			networkInterfaces = new ArrayList<NetworkInterfaceSpec>();
		}
		return networkInterfaces;
	}
}
