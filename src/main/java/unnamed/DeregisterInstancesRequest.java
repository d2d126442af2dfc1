/*
 * Holds the load balancer name and instances; getInstances creates an empty list on first use, and
 * the instances field can also be assigned directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Deregisters instances from an ELB load balancer.
 */
public final class DeregisterInstancesRequest extends BaseAwsRequest {

	public String loadBalancerName;
	public List<RunningInstance> instances;

	public final List<RunningInstance> getInstances() {
		if (instances == null) {
			instances = new ArrayList<RunningInstance>();
		}
		return instances;
	}
}
