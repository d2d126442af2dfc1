package unnamed;

/**
 * Asks ELB for the health of a load balancer's instances.
 */
public final class DescribeInstanceHealthRequest extends BaseAwsRequest {

	/**
	 * Name of the load balancer whose instances are checked.
	 */
	public String loadBalancerName;
}
