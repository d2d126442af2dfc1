package unnamed;

/**
 * Deletes an EC2 security group.
 */
public final class SecurityGroupDeleteRequest extends BaseAwsRequest {

	/**
	 * The only parameter; the group is named, not given by id.
	 */
	public String groupName;
}
