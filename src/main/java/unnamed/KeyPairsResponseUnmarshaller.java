package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 DescribeKeyPairs reply; its key pair reader serves the
 * CreateKeyPair reply too.
 */
public final class KeyPairsResponseUnmarshaller implements Unmarshaller<DescribeKeyPairsResponse, EventReader> {
	@Override
	public final DescribeKeyPairsResponse unmarshall(EventReader reader) throws XMLStreamException {
		DescribeKeyPairsResponse response = new DescribeKeyPairsResponse();
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		// At document start the key set lies inside the reply's wrapper element, so targetDepth
		// becomes 2.
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return response;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("keySet/item", targetDepth)) {
					// parseKeyPair reads through this item's end element before returning, so this
					// loop resumes after the item.
					response.getKeyPairs().add(parseKeyPair(reader));
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth) {
					return response;
				}
			}
		}
	}

	/**
	 * Reads the key pair whose element was just opened, or, at the start of a
	 * CreateKeyPair reply, the key pair that reply is.
	 */
	public static KeyPairInfo parseKeyPair(EventReader reader) throws XMLStreamException {
		KeyPairInfo keyPair = new KeyPairInfo();
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		// Nothing is open here only for a CreateKeyPair reply read from its start. Its fields then
		// sit directly in the wrapper, at depth 2.
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return keyPair;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("keyName", targetDepth)) {
					keyPair.keyName = reader.readText();
					continue;
				}
				if (reader.matchesPath("keyFingerprint", targetDepth)) {
					keyPair.keyFingerprint = reader.readText();
					continue;
				}
				if (reader.matchesPath("keyMaterial", targetDepth)) {
					// Stays null when the reply carries no keyMaterial element.
					keyPair.keyMaterial = reader.readText();
					continue;
				}
			} else if (event.isEndElement()) {
				// Returns on the end element of the item open at entry. From document start, only
				// the end of the document returns.
				if (reader.path.size() < originalDepth) {
					return keyPair;
				}
			}
		}
	}
}
