package unnamed;

/**
 * A listener of a load balancer: the ports and protocols it forwards.
 */
public final class Listener {

	public String protocol;
	public String instanceProtocol;
	public String sslCertificateId;
	public Integer loadBalancerPort;
	public Integer instancePort;
}
