/*
 * Holds the parameters of a RevokeSecurityGroupIngress call: the group, a single protocol, CIDR
 * range and port span, or a list of IpPermission rules.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes ingress rules from an EC2 security group.
 */
public final class RevokeIngressRequest extends BaseAwsRequest {

	public String groupName;
	public String ipProtocol;
	public String cidrIp;
	public Integer fromPort;
	public Integer toPort;
	public List<IpPermission> ipPermissions;

	/**
	 * Creates the list on first use and returns that same list afterwards, so rules added through
	 * it stay on the request.
	 */
	public final List<IpPermission> getIpPermissions() {
		if (ipPermissions == null) {
			ipPermissions = new ArrayList<IpPermission>();
		}
		return ipPermissions;
	}
}
