package unnamed;

/**
 * Class that represent a Settings record. 
 *
 */
public final class AppSettings {
	
	/**
	 * Row ID.
	 */
	public long id;
	
	/**
	 * Selected Account Name.
	 */
	public String accountName;
	
	/**
	 * Show notification option value.
	 */
	public String showNotif;
	
	/**
	 * Automatically start service on device boot option value.
	 */
	public String autoStart;
	
	/**
	 * Automatically update security groups rules option value.
	 */
	public String updateSecurityGroups;
	
	/**
	 * Automatically update key pairs fingerprint option value.
	 */
	public String updateKeyPairs;
	
	/**
	 * Update interval option value.
	 */
	public String timeInterval;

	/**
	 * @return class instance values.
	 */
	@Override
	public final String toString() {
		
		// Prints only id, account name, showNotif and timeInterval. The autoStart,
		// updateSecurityGroups and updateKeyPairs values do not appear.
		return "Settings [id=" + this.id + ", accountName=" + this.accountName + ", showNotif=" + this.showNotif +  
				", timeInterval=" + this.timeInterval + "]";
	}
}
