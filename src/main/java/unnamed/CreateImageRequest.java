package unnamed;

/**
 * Creates an image (AMI) from an EC2 instance.
 */
public final class CreateImageRequest extends BaseAwsRequest {

	/**
	 * Plain fields. All start null and are read when the request is sent.
	 */
	public String instanceId;
	public String name;
	public String description;
}
