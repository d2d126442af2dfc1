package unnamed;

import javax.xml.stream.XMLStreamException;

/**
 * Reads an EC2 CreateKeyPair reply: the new key pair and its private key.
 */
public final class CreateKeyPairResultUnmarshaller implements Unmarshaller<KeyPairInfo, EventReader> {
	@Override
	public final KeyPairInfo unmarshall(EventReader reader) throws XMLStreamException {
		return KeyPairsResponseUnmarshaller.parseKeyPair(reader);
	}
}
