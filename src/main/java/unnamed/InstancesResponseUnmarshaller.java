/*
 * Reads EC2 instance data from XML in three nested steps. unmarshall finds each reservation item
 * and hands it to parseReservation, which finds each instance item and hands it to parseInstance;
 * each step reads events from the same EventReader until its own element closes, then returns to
 * its caller, which goes on from that point. All three compute their match depth from the path
 * size at entry, so one reader works at any nesting. parseReservation is public so the
 * RunInstances reply, which is itself a reservation, can be read with it.
 */
package unnamed;

import java.time.Instant;
import java.util.Date;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 DescribeInstances reply; its reservation and instance readers
 * serve the RunInstances reply too.
 */
public final class InstancesResponseUnmarshaller implements Unmarshaller<DescribeInstancesResponse, EventReader> {
	@Override
	public final DescribeInstancesResponse unmarshall(EventReader reader) throws XMLStreamException {
		DescribeInstancesResponse response = new DescribeInstancesResponse();
		int originalDepth = reader.path.size();
		// Matching starts one level below the entry depth; entered with a path of size 2,
		// targetDepth is 3.
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return response;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("reservationSet/item", targetDepth)) {
					// parseReservation consumes the whole reservation item, including its end
					// element, before control returns here, so none of that item's events are seen
					// by this loop.
					response.getReservations().add(parseReservation(reader));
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
	 * Reads the reservation whose element was just opened, or, at the start of
	 * a RunInstances reply, the reservation that reply is.
	 */
	public static Reservation parseReservation(EventReader reader) throws XMLStreamException {
		Reservation reservation = new Reservation();
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		// Called straight from the start of a RunInstances reply, the extra level skips past that
		// reply's outer element, so instancesSet is matched directly inside it.
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return reservation;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("instancesSet/item", targetDepth)) {
					// Each instance item is handed whole to parseInstance, which returns once that
					// item closes.
					reservation.getInstances().add(parseInstance(reader));
					continue;
				}
			} else if (event.isEndElement()) {
				if (reader.path.size() < originalDepth) {
					return reservation;
				}
			}
		}
	}

	/**
	 * Reads the instance whose element was just opened.
	 */
	public static Instance parseInstance(EventReader reader) throws XMLStreamException {
		Instance instance = new Instance();
		GroupIdentifier group = null;
		Tag tag = null;
		int originalDepth = reader.path.size();
		// Paths here are relative to the instance item just opened; entered at path size 4, fields
		// are matched at depth 5.
		int targetDepth = originalDepth + 1;
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return instance;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("instanceId", targetDepth)) {
					instance.instanceId = reader.readText();
					continue;
				}
				if (reader.matchesPath("imageId", targetDepth)) {
					instance.imageId = reader.readText();
					continue;
				}
				if (reader.matchesPath("instanceState", targetDepth)) {
					// The state holder is created when its element opens; the code and name paths
					// below rely on that having happened first.
					instance.state = new Ec2InstanceState();
					continue;
				}
				if (reader.matchesPath("instanceState/code", targetDepth)) {
					// Integer.valueOf throws NumberFormatException if the code text is not a whole
					// number.
					instance.state.code = Integer.valueOf(reader.readText());
					continue;
				}
				if (reader.matchesPath("instanceState/name", targetDepth)) {
					instance.state.name = reader.readText();
					continue;
				}
				if (reader.matchesPath("privateDnsName", targetDepth)) {
					instance.privateDnsName = reader.readText();
					continue;
				}
				if (reader.matchesPath("dnsName", targetDepth)) {
					instance.publicDnsName = reader.readText();
					continue;
				}
				if (reader.matchesPath("keyName", targetDepth)) {
					instance.keyName = reader.readText();
					continue;
				}
				if (reader.matchesPath("instanceType", targetDepth)) {
					instance.instanceType = reader.readText();
					continue;
				}
				if (reader.matchesPath("launchTime", targetDepth)) {
					// Instant.parse accepts only ISO-8601 instants in UTC and throws
					// DateTimeParseException on other text; the result is converted to a
					// java.util.Date.
					instance.launchTime = Date.from(Instant.parse(reader.readText()));
					continue;
				}
				if (reader.matchesPath("placement", targetDepth)) {
					// Placement is created on its opening element so that availabilityZone,
					// groupName and tenancy can be set on it afterwards.
					instance.placement = new Placement();
					continue;
				}
				if (reader.matchesPath("placement/availabilityZone", targetDepth)) {
					instance.placement.availabilityZone = reader.readText();
					continue;
				}
				if (reader.matchesPath("placement/groupName", targetDepth)) {
					instance.placement.groupName = reader.readText();
					continue;
				}
				if (reader.matchesPath("placement/tenancy", targetDepth)) {
					instance.placement.tenancy = reader.readText();
					continue;
				}
				if (reader.matchesPath("monitoring", targetDepth)) {
					instance.monitoring = new Monitoring();
					continue;
				}
				if (reader.matchesPath("monitoring/state", targetDepth)) {
					instance.monitoring.state = reader.readText();
					continue;
				}
				if (reader.matchesPath("groupSet/item", targetDepth)) {
					// group and tag hold the latest opened item, so the child name, key and value
					// fields attach to it.
					group = new GroupIdentifier();
					instance.getSecurityGroups().add(group);
					continue;
				}
				if (reader.matchesPath("groupSet/item/groupName", targetDepth)) {
					group.groupName = reader.readText();
					continue;
				}
				if (reader.matchesPath("tagSet/item", targetDepth)) {
					tag = new Tag();
					instance.getTags().add(tag);
					continue;
				}
				if (reader.matchesPath("tagSet/item/key", targetDepth)) {
					tag.key = reader.readText();
					continue;
				}
				if (reader.matchesPath("tagSet/item/value", targetDepth)) {
					tag.value = reader.readText();
					continue;
				}
				if (reader.matchesPath("instanceLifecycle", targetDepth)) {
					instance.instanceLifecycle = reader.readText();
					continue;
				}
			} else if (event.isEndElement()) {
				// When the path drops below the entry depth the instance element has closed and
				// the finished instance is returned to parseReservation.
				if (reader.path.size() < originalDepth) {
					return instance;
				}
			}
		}
	}
}
