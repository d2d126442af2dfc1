package unnamed;

/**
 * Names a load balancer for ElbClient.deleteLoadBalancer to delete.
 */
public final class DeleteLoadBalancerRequest extends BaseAwsRequest {

	/**
	 * Name of the load balancer to delete.
	 */
	public String loadBalancerName;
}
