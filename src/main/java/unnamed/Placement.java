/*
 * Holds a zone, a group name and a tenancy, and the one-argument constructor sets only the zone.
 */
package unnamed;

/**
 * Where an EC2 instance runs.
 */
public final class Placement {

	public String availabilityZone;
	public String groupName;
	public String tenancy;

	public Placement() {
	}

	public Placement(String availabilityZone) {
		this.availabilityZone = availabilityZone;
	}
}
