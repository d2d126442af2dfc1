package unnamed;

/**
 * The reply to CreateSecurityGroup.
 */
public final class SecurityGroupCreateResult {

	public String groupId;
}
