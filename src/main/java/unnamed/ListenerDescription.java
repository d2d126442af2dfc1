package unnamed;

/**
 * A listener of a load balancer, as described by ELB.
 */
public final class ListenerDescription {

	public Listener listener;
}
