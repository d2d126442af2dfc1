package unnamed;

/**
 * The monitoring state of an EC2 instance.
 */
public final class Monitoring {

	public String state;
}
