package unnamed;

/**
 * Creates an EC2 key pair.
 */
public final class CreateKeyPairRequest extends BaseAwsRequest {

	/**
	 * Name for the new key pair, set before the request is sent.
	 */
	public String keyName;
}
