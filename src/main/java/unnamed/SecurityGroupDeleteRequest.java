package unnamed;

/**
 * Deletes an EC2 security group.
 */
public final class SecurityGroupDeleteRequest extends BaseAwsClient {

	public String groupName;
}
