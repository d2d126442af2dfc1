package unnamed;

/**
 * Class that represent a Load Balancer record. 
 *
 */
public final class LoadBalancerRecord {

	/**
	 * Row ID.
	 */
	public long id;
	
	/**
	 * Load Balancer Name.
	 */
	public String name;
	
	/**
	 * Load Balancer DNS url.
	 */
	public String dns;
	
	/**
	 * Load Balancer Ports.
	 */
	public String ports;
	
	/**
	 * Load Balancer Zones.
	 */
	public String zones;
	
	/**
	 * Load Balancer Ping Target.
	 */
	public String pingTarget;
	
	/**
	 * Load Balancer Time Out.
	 */
	public int timeout;
	
	/**
	 * Load Balancer Interval.
	 */
	public int interval;
	
	/**
	 * @return class instance values
	 */
	@Override
	public final String toString() {
		
		// Labels differ from the field names: dns prints as DNS and pingTarget as "ping target".
		// Null strings print as "null".
		return "LoadBalancer " + "[id=" + this.id + ", name=" + this.name + ", DNS=" + this.dns + 
				", ports=" + this.ports +  ", zones=" + this.zones + ", ping target=" + this.pingTarget + 
				", timeout=" + this.timeout + ", interval=" + this.interval + "]";
	}
}
