package unnamed;

/**
 * Creates an EC2 security group.
 */
public final class SecurityGroupCreateRequest extends BaseAwsRequest {

	/**
	 * Plain field holder; callers set the group name and description directly.
	 */
	public String groupName;
	public String description;
}
