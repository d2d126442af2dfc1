package unnamed;

/**
 * Credentials given as an access key and a secret key.
 */
public final class BasicCredentials implements AwsCredentials {

	private final String accessKey;
	private final String secretKey;

	public BasicCredentials(String accessKey, String secretKey) {
		this.accessKey = accessKey;
		this.secretKey = secretKey;
	}

	public final String getAccessKeyId() {
		return accessKey;
	}

	public final String getSecretKey() {
		return secretKey;
	}
}
