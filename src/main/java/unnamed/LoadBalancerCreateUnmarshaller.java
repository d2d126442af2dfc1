/*
 * Reads a CreateLoadBalancer reply and returns the text of its DNSName element, or null if the
 * reply has no such element.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an ELB CreateLoadBalancer reply: the new load balancer's DNS name.
 */
public final class LoadBalancerCreateUnmarshaller implements Unmarshaller<String, EventReader> {
	@Override
	public final String unmarshall(EventReader reader) throws XMLStreamException {
		String dnsName = null;
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			// At the start of the document two levels are added, so DNSName is matched one element
			// deeper than the EC2 readers match their fields.
			targetDepth += 2;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return dnsName;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("DNSName", targetDepth)) {
					// If DNSName occurs more than once, the last value read is the one returned.
					dnsName = reader.readText();
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth) {
					return dnsName;
				}
			}
		}
	}
}
