package unnamed;

/**
 * A security group an ingress rule admits.
 */
public final class UserIdGroupPair {

	public String userId;
	public String groupName;
	public String groupId;
}
