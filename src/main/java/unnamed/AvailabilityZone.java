package unnamed;

/**
 * An EC2 availability zone.
 */
public final class AvailabilityZone {

	public String zoneName;
}
