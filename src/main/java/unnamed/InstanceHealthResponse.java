/*
 * Holds the per-instance health of a DescribeInstanceHealth reply, and getInstanceStates creates
 * the list when it is absent instead of returning null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeInstanceHealth.
 */
public final class InstanceHealthResponse {

	public List<InstanceState> instanceStates;

	public final List<InstanceState> getInstanceStates() {
		if (instanceStates == null) {
			instanceStates = new ArrayList<InstanceState>();
		}
		return instanceStates;
	}
}
