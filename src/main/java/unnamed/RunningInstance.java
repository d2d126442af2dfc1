package unnamed;

/**
 * An instance of an ELB load balancer.
 */
public final class RunningInstance {

	public String instanceId;
}
