/*
 * Holds one load balancer's name, DNS name, health check, zone names and listeners. Both list
 * getters create an empty list on first call, so they never return null, while healthCheck may
 * stay null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An ELB load balancer.
 */
public final class LoadBalancerDescription {

	public String loadBalancerName;
	public String dnsName;
	public HealthCheck healthCheck;
	public List<String> availabilityZones;
	public List<ListenerDescription> listenerDescriptions;

	public final List<String> getAvailabilityZones() {
		if (availabilityZones == null) {
			availabilityZones = new ArrayList<String>();
		}
		return availabilityZones;
	}

	public final List<ListenerDescription> getListenerDescriptions() {
		if (listenerDescriptions == null) {
			listenerDescriptions = new ArrayList<ListenerDescription>();
		}
		return listenerDescriptions;
	}
}
