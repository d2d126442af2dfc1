package unnamed;

/**
 * Names a load balancer, in instanceId, for ElbClient.deleteLoadBalancer to delete.
 */
public final class RegisterInstancesRequest extends BaseAwsClient {

	public String instanceId;
}
