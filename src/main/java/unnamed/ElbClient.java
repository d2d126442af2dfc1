/*
 * Builds Elastic Load Balancing Query API requests. The request helper sets Action, Version and
 * LoadBalancerName on every call, since each action here targets one named load balancer.
 * describeInstanceHealth parses its reply with InstanceHealthResponseUnmarshaller, while the
 * delete and deregister calls pass null as the unmarshaller.
 */
package unnamed;

/**
 * Client of the Elastic Load Balancing Query API (version 2011-11-15).
 */
public final class ElbClient extends QueryClient {

	public ElbClient(AwsCredentials credentials) {
		super(credentials, "elasticloadbalancing.amazonaws.com");
	}

	private static Request<BaseAwsRequest> request(BaseAwsRequest original, String action, String loadBalancerName) {
		Request<BaseAwsRequest> request = new QueryRequest<BaseAwsRequest>(original, "AmazonElasticLoadBalancing");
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
	 * Deletes the load balancer named in the request.
	 */
	public final void deleteLoadBalancer(DeleteLoadBalancerRequest deleteRequest) {
		invoke(request(deleteRequest, "DeleteLoadBalancer", deleteRequest.loadBalancerName), null);
	}

	/**
	 * Deregisters the request's instances from its load balancer.
	 */
	public final void deregisterInstances(DeregisterInstancesRequest deregisterRequest) {
		Request<BaseAwsRequest> request = request(deregisterRequest, "DeregisterInstancesFromLoadBalancer",
				deregisterRequest.loadBalancerName);
		// Instances are numbered from 1 in list order: instances i-a and i-b give
		// Instances.member.1.InstanceId and Instances.member.2.InstanceId. An empty list adds no
		// instance parameters.
		int instanceIndex = 1;
		for (RunningInstance instance : deregisterRequest.getInstances()) {
			request.addParameter("Instances.member." + instanceIndex + ".InstanceId", StringUtils.toText(instance.instanceId));
			instanceIndex++;
		}
		invoke(request, null);
	}
}
