/*
 * Holds optional load balancer names in a list that getLoadBalancerNames creates empty on first
 * use and then returns unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks ELB for load balancers, by name.
 */
public final class DescribeLoadBalancersRequest extends BaseAwsRequest {

	public List<String> loadBalancerNames;

	public final List<String> getLoadBalancerNames() {
		if (loadBalancerNames == null) {
			loadBalancerNames = new ArrayList<String>();
		}
		return loadBalancerNames;
	}
}
