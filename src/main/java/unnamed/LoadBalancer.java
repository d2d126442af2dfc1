/*
 * Plain record of one load balancer: name, DNS name, ports, zones, instance and state lists, ping
 * target, timeout, interval, and counts of instances and of in-service instances. toString leaves
 * out both counts.
 */
package unnamed;

import java.util.List;

public final class LoadBalancer
{
	
	    public String name;
	    public String dnsName;
	    public List<String> instances;
	    public List<String> states;
	    /* Availability zones */
	    public String zones;
	    public String ports;
	    public int interval;
	    public int timeout;
	    public int instanceCount;
	    public int inServiceCount;
	    public String target;

	    public String toString()
	    {
	        return "LoadBalancer ["
	                + "name=" + name
	                + ", DNS=" + dnsName
	                + ", ports=" + ports
	                + ", zones=" + zones
	                + ", instances=" + instances
	                + ", states=" + states
	                + ", ping target=" + target
	                + ", timeout=" + timeout
	                + ", interval=" + interval
	                + "]";
	    }

	
}
