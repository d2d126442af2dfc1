package unnamed;

/**
 * Class that represent a Key Pair record. 
 *
 */
public final class KeyPair {
	
	/**
	 * Row ID.
	 */
	public long id;
	
	/**
	 * Key Pair Name.
	 */
	public String name;
	
	/**
	 * Key Pair Finger Print.
	 */
	public String fingerPrint;
	
	/**
	 * @return class instance values.
	 */
	@Override
	public final String toString() {
		
		// Prints every field, including the fingerprint, on one line.
		return "KeyPair " + "[id=" + this.id + ", name=" + this.name + ", fingerPrint=" + this.fingerPrint + "]";
	}

}
