/*
 * Collects the text of each element matching instancesSet/item/instanceId at the expected depth,
 * reading events until the document ends or the reader climbs above the depth it began at. The
 * Stop and Terminate handlers reuse it unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads the ids of the instances in an EC2 StartInstances reply.
 */
public class StartInstancesResponseHandler implements Unmarshaller<List<String>, EventReader> {
	@Override
	public final List<String> unmarshall(EventReader reader) throws XMLStreamException {
		List<String> instanceIds = new ArrayList<String>();
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		// At the start of the document the reply's root is one more level to pass, so matches sit
		// one deeper.
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return instanceIds;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("instancesSet/item/instanceId", targetDepth)) {
					instanceIds.add(reader.readText());
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth) {
					return instanceIds;
				}
			}
		}
	}
}
