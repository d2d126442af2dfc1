package unnamed;

/**
 * This class represents a name/value pair.
 *
 */
public final class NameValuePair {
	
	/**
	 * The name element of the name/value pair.
	 */
	public String name;
	
	/**
	 * The value element of the name/value pair.
	 */
	public String value;
}
