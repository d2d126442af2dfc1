package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import java.util.List;

public final class InstancesResultUnmarshaller implements Unmarshaller {
	@Override
	public final Object unmarshall(Object in) throws XMLStreamException {
		EventReader reader = (EventReader)in;
		InstancesResult reservationList = new InstancesResult();
		XMLEvent event;
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			targetDepth += 2;
		}
		while (true) {
			event = reader.nextEvent();
			if (event.isEndDocument())
				return reservationList;
			if (event.isAttribute() || event.isStartElement()) {
				if (reader.matchesPath("Instances/member", targetDepth)) {
					List<RunningInstance> list = reservationList.getRunningInstances();
					RunningInstance instanceInstance = StaxRunningInstanceUnmarshaller.getInstance()
							.parseRunningInstance(reader);
					list.add(instanceInstance);
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth)
					break;
			}
		}
		return reservationList;
    }
}
