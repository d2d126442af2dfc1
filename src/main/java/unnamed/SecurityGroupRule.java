package unnamed;

/**
 * Class that represent a Security Group Rule record. 
 *
 */
public final class SecurityGroupRule {
	
	/**
	 * Row ID.
	 */
	public long id;
	/**
	 * Rule Name.
	 */
	public String name; 
	
	/**
	 * Rule Protocol.
	 */
	public String protocol; 
	
	/**
	 * Rule Port.
	 */
	public String port;   
	
	/**
	 * Rule Source.
	 */
	public String source;  
	
	/**
	 * @return class instance values.
	 */
	@Override
	public final String toString() {
		
		// Prints every field. id is a primitive, so it shows 0 when unset, while the unset strings
		// print as null.
		return "GroupRules " + "[id=" + this.id + ", name=" + this.name + ", protocol=" + this.protocol + 
				", port=" + this.port + ", source=" + this.source + "]";
	}

}
