package unnamed;

/**
 * Client of the Elastic Load Balancing Query API (version 2011-11-15).
 */
public final class ElbClient extends QueryClient {

	public ElbClient(AwsCredentials credentials) {
		super(credentials, "elasticloadbalancing.amazonaws.com");
	}

	private static Request<BaseAwsClient> request(BaseAwsClient original, String action, String loadBalancerName) {
		Request<BaseAwsClient> request = new QueryRequest<BaseAwsClient>(original, "AmazonElasticLoadBalancing");
		request.addParameter("Action", action);
		request.addParameter("Version", "2011-11-15");
		request.addParameter("LoadBalancerName", StringUtils.toText(loadBalancerName));
		return request;
	}

	public final InstanceHealthResponse describeInstanceHealth(DescribeInstanceHealthRequest healthRequest) {
		return invoke(request(healthRequest, "DescribeInstanceHealth", healthRequest.loadBalancerName),
				new InstanceHealthResponseUnmarshaller());
	}

	/**
	 * Deletes the load balancer named in the request's instanceId.
	 */
	public final void deleteLoadBalancer(RegisterInstancesRequest deleteRequest) {
		invoke(request(deleteRequest, "DeleteLoadBalancer", deleteRequest.instanceId), null);
	}

	/**
	 * Deregisters the request's instances from its load balancer.
	 */
	public final void execute(InstancesUpdateRequest updateRequest) {
		Request<BaseAwsClient> request = request(updateRequest, "DeregisterInstancesFromLoadBalancer",
				updateRequest.loadBalancerName);
		int instanceIndex = 1;
		for (RunningInstance instance : updateRequest.getInstances()) {
			request.addParameter("Instances.member." + instanceIndex + ".InstanceId", StringUtils.toText(instance.instanceId));
			instanceIndex++;
		}
		invoke(request, null);
	}
}
