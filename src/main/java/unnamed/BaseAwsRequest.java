package unnamed;

/**
 * Base for every request type. Each request gets its own ClientConfiguration instance.
 */
public abstract class BaseAwsRequest
{
	/**
	 * Configuration object for connections to the AWS services.
	 */
	public final ClientConfiguration options = new ClientConfiguration();
}
