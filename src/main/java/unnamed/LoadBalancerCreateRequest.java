/*
 * Holds the parameters of a CreateLoadBalancer call: a name, its listeners, and the zones, subnets
 * and security groups to use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an ELB load balancer.
 */
public final class LoadBalancerCreateRequest extends BaseAwsRequest {

	public String loadBalancerName;
	public List<Listener> listeners;
	public List<String> availabilityZones;
	public List<String> subnets;
	public List<String> securityGroups;

	/**
	 * Each getter creates its list the first time it is called and returns that same list
	 * afterwards, so items added through it stay on the request; reading the public field directly
	 * may give null.
	 */
	public final List<Listener> getListeners() {
		if (listeners == null) {
			listeners = new ArrayList<Listener>();
		}
		return listeners;
	}

	public final List<String> getAvailabilityZones() {
		if (availabilityZones == null) {
			availabilityZones = new ArrayList<String>();
		}
		return availabilityZones;
	}

	public final List<String> getSubnets() {
		if (subnets == null) {
			subnets = new ArrayList<String>();
		}
		return subnets;
	}

	public final List<String> getSecurityGroups() {
		if (securityGroups == null) {
			securityGroups = new ArrayList<String>();
		}
		return securityGroups;
	}
}
