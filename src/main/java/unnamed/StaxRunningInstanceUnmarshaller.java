package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an instance of a load balancer from an ELB reply's member element.
 */
public final class StaxRunningInstanceUnmarshaller {

	private static final StaxRunningInstanceUnmarshaller instance = new StaxRunningInstanceUnmarshaller();

	public static StaxRunningInstanceUnmarshaller getInstance() {
		return instance;
	}

	/**
	 * Reads the instance whose member element was just opened.
	 */
	public final RunningInstance parseRunningInstance(EventReader reader) throws XMLStreamException {
		RunningInstance runningInstance = new RunningInstance();
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return runningInstance;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("InstanceId", targetDepth)) {
					runningInstance.instanceId = reader.readText();
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth) {
					return runningInstance;
				}
			}
		}
	}
}
