/*
 * Holds one image's fields as public values, and getBlockDeviceMappings creates the mapping list
 * on first call, so it returns an empty list rather than null when none were set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An EC2 image (AMI).
 */
public final class Image {

	public String imageId;
	public String imageLocation;
	public String state;
	public String name;
	public String description;
	public String platform;
	public List<DeviceMapping> blockDeviceMappings;

	public final List<DeviceMapping> getBlockDeviceMappings() {
		if (blockDeviceMappings == null) {
			blockDeviceMappings = new ArrayList<DeviceMapping>();
		}
		return blockDeviceMappings;
	}
}
