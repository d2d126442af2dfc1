package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The instances of a load balancer, as ELB replies.
 */
public final class InstancesResult {

	public List<RunningInstance> runningInstances;

	public final List<RunningInstance> getRunningInstances() {
		if (runningInstances == null) {
			runningInstances = new ArrayList<RunningInstance>();
		}
		return runningInstances;
	}
}
