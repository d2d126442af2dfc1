/*
 * Holds the parameters of a RegisterInstancesWithLoadBalancer call: the load balancer's name and
 * the instances to add to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers instances with an ELB load balancer.
 */
public final class RegisterInstancesRequest extends BaseAwsRequest {

	public String loadBalancerName;
	public List<RunningInstance> instances;

	/**
	 * Creates the list on first use and returns that same list afterwards, so instances added
	 * through it stay on the request.
	 */
	public final List<RunningInstance> getInstances() {
		if (instances == null) {
			instances = new ArrayList<RunningInstance>();
		}
		return instances;
	}
}
