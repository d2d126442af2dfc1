package unnamed;

/**
 * The key pair a client signs its requests with.
 */
public interface AwsCredentials {

	String getAccessKeyId();

	String getSecretKey();
}
