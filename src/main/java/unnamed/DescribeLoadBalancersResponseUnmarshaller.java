/*
 * Builds a DescribeLoadBalancersResponse by matching each start element's path against known
 * element paths, relative to targetDepth. A member element under LoadBalancerDescriptions starts a
 * new LoadBalancerDescription, and the fields, zones, listener descriptions and health check that
 * follow are written into that latest description. Listener fields go into the latest
 * ListenerDescription's Listener. Other elements are passed over, and their start and end events
 * only move the path.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an ELB DescribeLoadBalancers reply.
 */
public final class DescribeLoadBalancersResponseUnmarshaller implements Unmarshaller<DescribeLoadBalancersResponse, EventReader> {
	@Override
	public final DescribeLoadBalancersResponse unmarshall(EventReader reader) throws XMLStreamException {
		DescribeLoadBalancersResponse response = new DescribeLoadBalancersResponse();
		LoadBalancerDescription description = null;
		ListenerDescription listenerDescription = null;
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			// Starting before any element, targetDepth becomes 3 (0 + 1 + 2), so
			// LoadBalancerDescriptions must be the third open element, inside the root and one
			// more element.
			targetDepth += 2;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return response;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("LoadBalancerDescriptions/member", targetDepth)) {
					description = new LoadBalancerDescription();
					response.getLoadBalancerDescriptions().add(description);
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/LoadBalancerName", targetDepth)) {
					// readText also consumes the element's end tag, so no end event for it reaches
					// the loop and the path is already back at the parent.
					description.loadBalancerName = reader.readText();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/DNSName", targetDepth)) {
					description.dnsName = reader.readText();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/AvailabilityZones/member", targetDepth)) {
					// Each zone member's text is appended to the description as a plain string.
					description.getAvailabilityZones().add(reader.readText());
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/ListenerDescriptions/member", targetDepth)) {
					listenerDescription = new ListenerDescription();
					description.getListenerDescriptions().add(listenerDescription);
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/ListenerDescriptions/member/Listener", targetDepth)) {
					listenerDescription.listener = new Listener();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/ListenerDescriptions/member/Listener/Protocol", targetDepth)) {
					listenerDescription.listener.protocol = reader.readText();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/ListenerDescriptions/member/Listener/LoadBalancerPort", targetDepth)) {
					// Integer.valueOf throws NumberFormatException on non-numeric or empty text,
					// and nothing here catches it; the same holds for the other numeric fields.
					listenerDescription.listener.loadBalancerPort = Integer.valueOf(reader.readText());
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/ListenerDescriptions/member/Listener/InstanceProtocol", targetDepth)) {
					listenerDescription.listener.instanceProtocol = reader.readText();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/ListenerDescriptions/member/Listener/InstancePort", targetDepth)) {
					listenerDescription.listener.instancePort = Integer.valueOf(reader.readText());
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/ListenerDescriptions/member/Listener/SSLCertificateId", targetDepth)) {
					listenerDescription.listener.sslCertificateId = reader.readText();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/HealthCheck", targetDepth)) {
					// Target, Interval and Timeout below write into this HealthCheck, which is
					// created when its element opens.
					description.healthCheck = new HealthCheck();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/HealthCheck/Target", targetDepth)) {
					description.healthCheck.target = reader.readText();
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/HealthCheck/Interval", targetDepth)) {
					description.healthCheck.interval = Integer.valueOf(reader.readText());
					continue;
				}
				if (reader.matchesPath("LoadBalancerDescriptions/member/HealthCheck/Timeout", targetDepth)) {
					description.healthCheck.timeout = Integer.valueOf(reader.readText());
					continue;
				}
			} else if (event.isEndElement()) {
				// When reading began inside an element, that element's end tag drops the path
				// below originalDepth and ends reading, leaving later events to the caller.
				if (reader.path.size() < originalDepth) {
					return response;
				}
			}
		}
	}
}
