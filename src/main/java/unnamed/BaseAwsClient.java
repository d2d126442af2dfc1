package unnamed;

public abstract class BaseAwsClient
{
	/**
	 * Configuration object for connections to the AWS services.
	 */
	public final ClientConfiguration2 options = new ClientConfiguration2();
}
