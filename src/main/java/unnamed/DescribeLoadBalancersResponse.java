/*
 * Holds the load balancers of a DescribeLoadBalancers reply, and getLoadBalancerDescriptions
 * creates an empty list on first call, so callers can iterate it without a null check.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeLoadBalancers.
 */
public final class DescribeLoadBalancersResponse {

	public List<LoadBalancerDescription> loadBalancerDescriptions;

	public final List<LoadBalancerDescription> getLoadBalancerDescriptions() {
		if (loadBalancerDescriptions == null) {
			loadBalancerDescriptions = new ArrayList<LoadBalancerDescription>();
		}
		return loadBalancerDescriptions;
	}
}
