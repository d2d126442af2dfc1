/*
 * Holds the zones of a DescribeAvailabilityZones reply, and getAvailabilityZones creates the list
 * on first use so it never returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeAvailabilityZones.
 */
public final class DescribeAvailabilityZonesResponse {

	public List<AvailabilityZone> availabilityZones;

	public final List<AvailabilityZone> getAvailabilityZones() {
		if (availabilityZones == null) {
			availabilityZones = new ArrayList<AvailabilityZone>();
		}
		return availabilityZones;
	}
}
