package unnamed;

public abstract class BaseAwsClient
{
	/**
	 * Configuration object for connections to the AWS services.
	 */
	public final ClientConfiguration options = new ClientConfiguration();
}
