/*
 * Reads a DescribeRegions reply into a DescribeRegionsResponse. Each item under regionInfo adds a
 * new Region to the response, and the region local keeps that latest item so its regionName and
 * regionEndpoint children are set on it. Reading stops at the end of the document or when the
 * entry element closes.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 DescribeRegions reply.
 */
public final class RegionsResponseUnmarshaller implements Unmarshaller<DescribeRegionsResponse, EventReader> {
	@Override
	public final DescribeRegionsResponse unmarshall(EventReader reader) throws XMLStreamException {
		DescribeRegionsResponse response = new DescribeRegionsResponse();
		Region region = null;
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
				if (reader.matchesPath("regionInfo/item", targetDepth)) {
					// The region is added before its fields are read; the name and endpoint paths
					// rely on this item having opened first.
					region = new Region();
					response.getRegions().add(region);
					continue;
				}
				if (reader.matchesPath("regionInfo/item/regionName", targetDepth)) {
					region.regionName = reader.readText();
					continue;
				}
				if (reader.matchesPath("regionInfo/item/regionEndpoint", targetDepth)) {
					region.endpoint = reader.readText();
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
