/*
 * Reads a CreateSecurityGroup reply into a SecurityGroupCreateResult, taking the text of its
 * groupId element. If no groupId is found, the result is returned with groupId still null.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 CreateSecurityGroup reply: the new group's id.
 */
public final class SecurityGroupCreateResultUnmarshaller implements Unmarshaller<SecurityGroupCreateResult, EventReader> {
	@Override
	public final SecurityGroupCreateResult unmarshall(EventReader reader) throws XMLStreamException {
		SecurityGroupCreateResult result = new SecurityGroupCreateResult();
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		// From the start of the document one extra level is skipped, so groupId is matched
		// directly inside the reply's outer element.
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return result;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("groupId", targetDepth)) {
					result.groupId = reader.readText();
					continue;
				}
			} else if (event.isEndElement()) {
				// The result is returned as soon as the path drops below the entry depth, even if
				// groupId was never seen.
				if (reader.path.size() < originalDepth) {
					return result;
				}
			}
		}
	}
}
