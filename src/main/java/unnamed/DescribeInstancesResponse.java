/*
 * Holds the reservations of a DescribeInstances reply, and getReservations creates an empty list
 * on first use instead of returning null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeInstances.
 */
public final class DescribeInstancesResponse {

	public List<Reservation> reservations;

	public final List<Reservation> getReservations() {
		if (reservations == null) {
			reservations = new ArrayList<Reservation>();
		}
		return reservations;
	}
}
