package unnamed;

/**
 * Class that represent a Security Group record. 
 *
 */
public final class SecurityGroupRecord {
	
	/**
	 * Row ID.
	 */
	public long id;
	
	/**
	 * Group Id.
	 */
	public String groupId;
	
	/**
	 * Group Name.
	 */
	public String groupName;   
	
	/**
	 * Group Description.
	 */
	public String groupDescription;
	
	/**
	 * @return class instance values.
	 */
	@Override
	public final String toString() {
		
		// The prefix reads EC2SecurityGroup, not the class name; null fields print as "null".
		return "EC2SecurityGroup " + "[id=" + this.id + ", groupId=" + this.groupId + ", groupName=" + this.groupName + 
				", groupDescription=" + this.groupDescription + "]";
	}
}
