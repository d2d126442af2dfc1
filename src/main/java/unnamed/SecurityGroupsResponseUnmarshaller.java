/*
 * Reads a DescribeSecurityGroups reply into a DescribeSecurityGroupsResponse, nesting three levels
 * of items. Each securityGroupInfo item adds a SecurityGroup, each ipPermissions item under it
 * adds an IpPermission to that group, and each groups item adds a UserIdGroupPair to that
 * permission. The locals group, permission and pair hold the latest opened item at each level, so
 * a child field always attaches to the closest enclosing item read so far. Reading stops at the
 * end of the document or when the entry element closes.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 DescribeSecurityGroups reply.
 */
public final class SecurityGroupsResponseUnmarshaller implements Unmarshaller<DescribeSecurityGroupsResponse, EventReader> {
	@Override
	public final DescribeSecurityGroupsResponse unmarshall(EventReader reader) throws XMLStreamException {
		DescribeSecurityGroupsResponse response = new DescribeSecurityGroupsResponse();
		SecurityGroup group = null;
		IpPermission permission = null;
		UserIdGroupPair pair = null;
		int originalDepth = reader.path.size();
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
				if (reader.matchesPath("securityGroupInfo/item", targetDepth)) {
					group = new SecurityGroup();
					response.getSecurityGroups().add(group);
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/groupId", targetDepth)) {
					group.groupId = reader.readText();
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/groupName", targetDepth)) {
					group.groupName = reader.readText();
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/groupDescription", targetDepth)) {
					group.description = reader.readText();
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item", targetDepth)) {
					// The permission joins the current group, so its fields and ranges belong to
					// whichever group item was last opened.
					permission = new IpPermission();
					group.getIpPermissions().add(permission);
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/ipProtocol", targetDepth)) {
					permission.ipProtocol = reader.readText();
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/fromPort", targetDepth)) {
					// Integer.valueOf throws NumberFormatException if a port text is not a whole
					// number, which ends the whole read.
					permission.fromPort = Integer.valueOf(reader.readText());
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/toPort", targetDepth)) {
					permission.toPort = Integer.valueOf(reader.readText());
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/groups/item", targetDepth)) {
					// The pair joins the current permission; the userId, groupId and groupName
					// paths below rely on this item having opened first.
					pair = new UserIdGroupPair();
					permission.getGroups().add(pair);
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/groups/item/userId", targetDepth)) {
					pair.userId = reader.readText();
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/groups/item/groupId", targetDepth)) {
					pair.groupId = reader.readText();
					continue;
				}
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/groups/item/groupName", targetDepth)) {
					pair.groupName = reader.readText();
					continue;
				}
				// No object is made for an ipRanges item; each cidrIp text is added straight to
				// the permission's list of ranges as a string.
				if (reader.matchesPath("securityGroupInfo/item/ipPermissions/item/ipRanges/item/cidrIp", targetDepth)) {
					permission.getIpRanges().add(reader.readText());
					continue;
				}
			} else if (event.isEndElement()) {
				// An end element that drops the path below the entry depth means the enclosing
				// element has closed, so the reply is complete.
				if (reader.path.size() < originalDepth) {
					return response;
				}
			}
		}
	}
}
