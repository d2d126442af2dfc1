package unnamed;

/**
 * The state of an EC2 instance: its code and name.
 */
public final class Ec2InstanceState {

	public Integer code;
	public String name;
}
