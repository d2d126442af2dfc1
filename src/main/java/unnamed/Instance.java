/*
 * Holds one EC2 instance's fields as public values. The nested state, placement and monitoring
 * objects and launchTime may stay null, but getSecurityGroups and getTags create their lists on
 * first use, so either can be iterated without a null check.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An EC2 instance.
 */
public final class Instance {

	public String instanceId;
	public String imageId;
	public String privateDnsName;
	public String publicDnsName;
	public String keyName;
	public String instanceType;
	public String instanceLifecycle;
	public Ec2InstanceState state;
	public Date launchTime;
	public Placement placement;
	public Monitoring monitoring;
	public List<GroupIdentifier> securityGroups;
	public List<Tag> tags;

	public final List<GroupIdentifier> getSecurityGroups() {
		if (securityGroups == null) {
			securityGroups = new ArrayList<GroupIdentifier>();
		}
		return securityGroups;
	}

	public final List<Tag> getTags() {
		if (tags == null) {
			tags = new ArrayList<Tag>();
		}
		return tags;
	}
}
