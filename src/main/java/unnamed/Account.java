package unnamed;

/**
 * Class that represent an account record. 
 *
 */
public final class Account {
	
	/**
	 * Row ID.
	 */
	public long id;
	
	/**
	 * Account Name.
	 */
	public String accountName;
	
	/**
	 * Account Access Key.
	 */
	public String accountAccessKey;
	
	/**
	 * Account Secret Key.
	 */
	public String accountSecretKey;
	
	/**
	 * Current Region URI.
	 */
	public String currentRegion;
	
	/**
	 * @return class instance values.
	 */
	@Override
	public final String toString() {
		
		// Leaves out the secret key and the current region, but the access key is still printed.
		return "STTNGAccount " + "[id=" + this.id + ", accountName=" + this.accountName + ", accountAccessKey=" + this.accountAccessKey + 
				"]";
	}
}
