package unnamed;

/**
 * The health check of a load balancer.
 */
public final class HealthCheck {

	public String target;
	public Integer interval;
	public Integer timeout;
}
