package unnamed;

/**
 * Deletes an EC2 key pair.
 */
public final class DeleteKeyPairRequest extends BaseAwsRequest {

	/**
	 * Name of the key pair to delete.
	 */
	public String keyName;
}
