/*
 * Holds the security group ids of one launch interface, and getSecurityGroupIds creates the list
 * when it is absent, never returning null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A network interface of a launch.
 */
public final class NetworkInterfaceSpec {

	public List<String> securityGroupIds;

	public final List<String> getSecurityGroupIds() {
		if (securityGroupIds == null) {
			securityGroupIds = new ArrayList<String>();
		}
		return securityGroupIds;
	}
}
