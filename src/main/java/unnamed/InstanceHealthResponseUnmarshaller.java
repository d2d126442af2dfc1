/*
 * Reads a DescribeInstanceHealth reply into an InstanceHealthResponse, starting a new
 * InstanceState for each member under InstanceStates and filling its id and state from the child
 * elements that follow. Reading ends at the end of the document or when the entry element closes.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an ELB DescribeInstanceHealth reply.
 */
public final class InstanceHealthResponseUnmarshaller implements Unmarshaller<InstanceHealthResponse, EventReader> {
	@Override
	public final InstanceHealthResponse unmarshall(EventReader reader) throws XMLStreamException {
		InstanceHealthResponse response = new InstanceHealthResponse();
		InstanceState instanceState = null;
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			// Two levels are added at the start of the document rather than one, so these paths
			// sit one element deeper than in the EC2 readers, which add a single level.
			targetDepth += 2;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return response;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("InstanceStates/member", targetDepth)) {
					// The state is added to the list before its children are read; the InstanceId
					// and State paths rely on this member having opened first.
					instanceState = new InstanceState();
					response.getInstanceStates().add(instanceState);
					continue;
				}
				if (reader.matchesPath("InstanceStates/member/InstanceId", targetDepth)) {
					instanceState.instanceId = reader.readText();
					continue;
				}
				if (reader.matchesPath("InstanceStates/member/State", targetDepth)) {
					instanceState.state = reader.readText();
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
