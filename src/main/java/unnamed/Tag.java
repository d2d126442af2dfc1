package unnamed;

/**
 * A tag of an EC2 resource: a key and its value.
 */
public final class Tag {

	public String key;
	public String value;
}
