/*
 * Holds one ingress rule: its protocol, port range, address ranges as strings and admitted groups.
 * getIpRanges and getGroups create their lists on first call and so never return null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An ingress rule of a security group.
 */
public final class IpPermission {

	public String ipProtocol;
	public Integer fromPort;
	public Integer toPort;
	public List<String> ipRanges;
	public List<UserIdGroupPair> groups;

	public final List<String> getIpRanges() {
		if (ipRanges == null) {
			ipRanges = new ArrayList<String>();
		}
		return ipRanges;
	}

	public final List<UserIdGroupPair> getGroups() {
		if (groups == null) {
			groups = new ArrayList<UserIdGroupPair>();
		}
		return groups;
	}
}
