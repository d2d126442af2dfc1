/*
 * Turns an instances XML response, read event by event, into an InstancesResult. Each element
 * matching Instances/member at the target depth goes to StaxRunningInstanceUnmarshaller, and the
 * RunningInstance it returns is added to the result's list. Reading stops at end of document or
 * when the path becomes shallower than where it began.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import java.util.List;

public final class InstancesResultUnmarshaller implements Unmarshaller {
	@Override
	public final Object unmarshall(Object in) throws XMLStreamException {
		EventReader reader = (EventReader)in;
		InstancesResult result = new InstancesResult();
		XMLEvent event;
		int originalDepth = reader.path.size();
		// Members sit one level below the reader's current path, or three levels below at the
		// start of a document; a reader at depth 0 matches them at depth 3.
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			targetDepth += 2;
		}
		while (true) {
			event = reader.nextEvent();
			if (event.isEndDocument())
				return result;
			if (event.isAttribute() || event.isStartElement()) {
				if (reader.matchesPath("Instances/member", targetDepth)) {
					List<RunningInstance> list = result.getRunningInstances();
					RunningInstance instance = StaxRunningInstanceUnmarshaller.getInstance()
							.parseRunningInstance(reader);
					list.add(instance);
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth)
					break;
			}
		}
		return result;
    }
}
