/*
 * Holds the security groups of a DescribeSecurityGroups reply, and getSecurityGroups creates an
 * empty list on first use so it never returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeSecurityGroups.
 */
public final class DescribeSecurityGroupsResponse {

	public List<SecurityGroup> securityGroups;

	public final List<SecurityGroup> getSecurityGroups() {
		if (securityGroups == null) {
			securityGroups = new ArrayList<SecurityGroup>();
		}
		return securityGroups;
	}
}
