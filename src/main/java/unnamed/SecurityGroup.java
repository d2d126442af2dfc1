/*
 * Holds a security group's id, name, description and rules, and getIpPermissions creates an empty
 * list on first call instead of returning null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An EC2 security group and its ingress rules.
 */
public final class SecurityGroup {

	public String groupId;
	public String groupName;
	public String description;
	public List<IpPermission> ipPermissions;

	public final List<IpPermission> getIpPermissions() {
		if (ipPermissions == null) {
			ipPermissions = new ArrayList<IpPermission>();
		}
		return ipPermissions;
	}
}
