package unnamed;

/**
 * Names a load balancer, in instanceId, for ElbClient.registerInstance to delete.
 */
public final class RegisterInstancesRequest extends BaseAwsClient {

	public String instanceId;
}
