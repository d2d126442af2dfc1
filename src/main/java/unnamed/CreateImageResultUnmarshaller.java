/*
 * Reads events until the document ends or an end tag leaves the starting depth, storing the text
 * of the imageId element found at targetDepth. Starting with no element open, targetDepth is 2, so
 * imageId must sit directly inside the reply's root element.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 CreateImage reply: the new image's id.
 */
public final class CreateImageResultUnmarshaller implements Unmarshaller<CreateImageResult, EventReader> {
	@Override
	public final CreateImageResult unmarshall(EventReader reader) throws XMLStreamException {
		CreateImageResult result = new CreateImageResult();
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return result;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("imageId", targetDepth)) {
					result.imageId = reader.readText();
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth) {
					return result;
				}
			}
		}
	}
}
