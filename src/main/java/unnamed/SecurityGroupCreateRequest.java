package unnamed;

/**
 * Creates an EC2 security group.
 */
public final class SecurityGroupCreateRequest extends BaseAwsClient {

	public String groupName;
	public String description;
}
