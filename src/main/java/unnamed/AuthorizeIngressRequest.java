/*
 * Request carrying a group name and a lazily created list of IpPermission entries; addPermission
 * appends through the getter and returns the request, so calls can be chained.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds ingress rules to an EC2 security group.
 */
public final class AuthorizeIngressRequest extends BaseAwsRequest {

	public String groupName;
	public List<IpPermission> ipPermissions;

	public final AuthorizeIngressRequest addPermission(IpPermission permission) {
		getIpPermissions().add(permission);
		return this;
	}

	public final List<IpPermission> getIpPermissions() {
		if (ipPermissions == null) {
			ipPermissions = new ArrayList<IpPermission>();
		}
		return ipPermissions;
	}
}
