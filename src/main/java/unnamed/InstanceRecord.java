package unnamed;

/**
 * Class that represent an Instance record. 
 *
 */
public final class InstanceRecord {

	/**
	 * Row ID.
	 */
	public long id;
	
	/**
	 * Instance ID.
	 */
	public String instanceId;
	
	/**
	 * Instance state code.
	 */
	public String stateCode;
	
	/**
	 * Instance state name.
	 */
	public String stateName;
	
	/**
	 * Instance zone.
	 */
	public String zone;
	
	/**
	 * Instance type.
	 */
	public String type;
	
	/**
	 * Instance Security Group.
	 */
	public String group;
	
	/**
	 * Instance AMI.
	 */
	public String ami;
	
	/**
	 * Instance lifecycle value.
	 */
	public String lifecycle;
	
	/**
	 * Instance monitoring value.
	 */
	public String monitoring;
	
	/**
	 * Instance key.
	 */
	public String key;  
	
	/**
	 * Instance Public DNS.
	 */
	public String publicDns;
	
	/**
	 * Instance Private DNS.
	 */
	public String privateDns;
	
	/**
	 * Launch Time.
	 */
	public String launchTime; 
	
	/**
	 * Refresh date.
	 */
	public String timeStamp;

	/**
	 * Instance name (its Name tag).
	 */
	public String name;
	
	/**
	 * @return class instance values.
	 */
	@Override
	public final String toString() {
		
		// Leaves out launchTime, timeStamp and name. stateCode is a String here, while the
		// Instances table declares instance_state_code as an int.
		return "Instance " + "[id=" + this.id + ", instanceId=" + this.instanceId + ", instanceStateCode=" + this.stateCode + 
				", instanceStateName=" + this.stateName +  ", instanceZone=" + this.zone + ", instanceType=" + this.type + 
				", instanceGroup=" + this.group + ", instanceAmi=" + this.ami + ", instanceLifecycle=" + this.lifecycle + 
				", instanceMonitoring=" + this.monitoring + ", instanceKey=" + this.key + ", instancePublicDns=" + this.publicDns + 
				", instancePrivateDns=" + this.privateDns + "]";
	}
}
