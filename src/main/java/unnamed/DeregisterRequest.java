package unnamed;

/**
 * Deregisters an image (AMI).
 */
public final class DeregisterRequest extends BaseAwsClient {

	public String imageId;
}
