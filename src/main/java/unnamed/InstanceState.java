package unnamed;

/**
 * The health of an instance of an ELB load balancer.
 */
public final class InstanceState {

	public String instanceId;
	public String state;
}
