/*
 * Builds EC2 Query API requests and sends each one through the inherited invoke, together with a
 * reply unmarshaller. The static request helper wraps the caller's request object in a
 * QueryRequest and sets the Action and Version parameters, and each public method then adds that
 * action's parameters, converted with StringUtils.toText. Deregister and delete calls pass null as
 * the unmarshaller and return nothing.
 */
package unnamed;

/**
 * Client of the EC2 Query API (version 2012-04-01).
 */
public final class Ec2Client extends QueryClient {

	public Ec2Client(AwsCredentials credentials) {
		super(credentials, "ec2.amazonaws.com");
	}

	/**
	 * Every EC2 call is built here, so all requests carry the same Version parameter.
	 */
	private static Request<BaseAwsRequest> request(BaseAwsRequest original, String action) {
		Request<BaseAwsRequest> request = new QueryRequest<BaseAwsRequest>(original, "AmazonEC2");
		request.addParameter("Action", action);
		request.addParameter("Version", "2012-04-01");
		return request;
	}

	public final DescribeImagesResponse describeImages(DescribeImagesRequest describeRequest) {
		Request<BaseAwsRequest> request = request(describeRequest, "DescribeImages");
		// Filters and values are numbered from 1, and valueIndex restarts for each filter: filter
		// 1 with values x and y, then filter 2 with value z, give Filter.1.Name, Filter.1.Value.1,
		// Filter.1.Value.2, Filter.2.Name and Filter.2.Value.1. With no filters, only Action and
		// Version are set.
		int filterIndex = 1;
		for (Filter filter : describeRequest.getFilters()) {
			request.addParameter("Filter." + filterIndex + ".Name", StringUtils.toText(filter.name));
			int valueIndex = 1;
			for (String value : filter.getValues()) {
				request.addParameter("Filter." + filterIndex + ".Value." + valueIndex, StringUtils.toText(value));
				valueIndex++;
			}
			filterIndex++;
		}
		return invoke(request, new ImagesResponseUnmarshaller());
	}

	public final CreateImageResult createImage(CreateImageRequest createRequest) {
		Request<BaseAwsRequest> request = request(createRequest, "CreateImage");
		request.addParameter("InstanceId", StringUtils.toText(createRequest.instanceId));
		request.addParameter("Name", StringUtils.toText(createRequest.name));
		request.addParameter("Description", StringUtils.toText(createRequest.description));
		return invoke(request, new CreateImageResultUnmarshaller());
	}

	public final void deregisterImage(DeregisterRequest deregisterRequest) {
		Request<BaseAwsRequest> request = request(deregisterRequest, "DeregisterImage");
		request.addParameter("ImageId", StringUtils.toText(deregisterRequest.imageId));
		invoke(request, null);
	}

	public final SecurityGroupCreateResult createSecurityGroup(SecurityGroupCreateRequest createRequest) {
		Request<BaseAwsRequest> request = request(createRequest, "CreateSecurityGroup");
		request.addParameter("GroupName", StringUtils.toText(createRequest.groupName));
		request.addParameter("GroupDescription", StringUtils.toText(createRequest.description));
		return invoke(request, new SecurityGroupCreateResultUnmarshaller());
	}

	public final void deleteSecurityGroup(SecurityGroupDeleteRequest deleteRequest) {
		Request<BaseAwsRequest> request = request(deleteRequest, "DeleteSecurityGroup");
		request.addParameter("GroupName", StringUtils.toText(deleteRequest.groupName));
		invoke(request, null);
	}

	public final KeyPairInfo createKeyPair(CreateKeyPairRequest createRequest) {
		Request<BaseAwsRequest> request = request(createRequest, "CreateKeyPair");
		request.addParameter("KeyName", StringUtils.toText(createRequest.keyName));
		// CreateKeyPairResultUnmarshaller hands the reply to
		// KeyPairsResponseUnmarshaller.parseKeyPair, so this result includes the private key
		// material.
		return invoke(request, new CreateKeyPairResultUnmarshaller());
	}

	public final void deleteKeyPair(DeleteKeyPairRequest deleteRequest) {
		Request<BaseAwsRequest> request = request(deleteRequest, "DeleteKeyPair");
		request.addParameter("KeyName", StringUtils.toText(deleteRequest.keyName));
		invoke(request, null);
	}
}
