package unnamed;

/**
 * Builds the User-Agent header the clients send.
 */
public final class UserAgentFactory {

	public static String buildUserAgent() {
		return "AWSAndroid/1.0 (" + System.getProperty("os.name") + "; Java "
				+ System.getProperty("java.version") + ")";
	}
}
