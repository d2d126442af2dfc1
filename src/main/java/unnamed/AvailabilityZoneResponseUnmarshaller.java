/*
 * Walks the XML events and opens a new AvailabilityZone for each availabilityZoneInfo/item
 * element, filling its zoneName from the child element. Paths are matched relative to targetDepth:
 * one below the starting depth, or two when reading starts before any element, so the reply's root
 * element is skipped. Reading stops at the end of the document, or once an end tag drops the path
 * below the starting depth.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 DescribeAvailabilityZones reply.
 */
public final class AvailabilityZoneResponseUnmarshaller implements Unmarshaller<DescribeAvailabilityZonesResponse, EventReader> {
	@Override
	public final DescribeAvailabilityZonesResponse unmarshall(EventReader reader) throws XMLStreamException {
		DescribeAvailabilityZonesResponse response = new DescribeAvailabilityZonesResponse();
		AvailabilityZone zone = null;
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return response;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("availabilityZoneInfo/item", targetDepth)) {
					zone = new AvailabilityZone();
					response.getAvailabilityZones().add(zone);
					continue;
				}
				if (reader.matchesPath("availabilityZoneInfo/item/zoneName", targetDepth)) {
					zone.zoneName = reader.readText();
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth) {
					return response;
				}
			}
		}
	}
}
