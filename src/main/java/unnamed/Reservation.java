package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A reservation: the EC2 instances launched by one request.
 */
public final class Reservation {

	public List<Instance> instances;

	public final List<Instance> getInstances() {
		if (instances == null) {
			instances = new ArrayList<Instance>();
		}
		return instances;
	}
}
