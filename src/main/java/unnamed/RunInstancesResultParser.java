package unnamed;

import javax.xml.stream.XMLStreamException;

/**
 * Reads an EC2 RunInstances reply: the reservation of the launched instances.
 */
public final class RunInstancesResultParser implements Unmarshaller<Response<Reservation>, EventReader> {
	@Override
	public final Response<Reservation> unmarshall(EventReader reader) throws XMLStreamException {
		Response<Reservation> response = new Response<Reservation>();
		response.result = InstancesResponseUnmarshaller.parseReservation(reader);
		return response;
	}
}
