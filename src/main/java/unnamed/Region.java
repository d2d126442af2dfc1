package unnamed;

/**
 * An EC2 region and its endpoint.
 */
public final class Region {

	public String regionName;
	public String endpoint;
}
