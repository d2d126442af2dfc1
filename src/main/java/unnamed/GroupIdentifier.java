package unnamed;

/**
 * A security group an EC2 instance is in.
 */
public final class GroupIdentifier {

	public String groupName;
}
