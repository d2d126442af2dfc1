package unnamed;

/**
 * Deregisters an image (AMI).
 */
public final class DeregisterRequest extends BaseAwsRequest {

	/**
	 * Id of the image to deregister.
	 */
	public String imageId;
}
