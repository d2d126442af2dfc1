/*
 * Maps each instance type to the string the API expects, for example M1Small to m1.small. toString
 * returns that string, so a constant can be concatenated or passed straight into a request
 * parameter.
 */
package unnamed;

/**
 * The EC2 instance types; toString() gives the API value.
 */
public enum InstanceType {
	T1Micro("t1.micro"),
	M1Small("m1.small"),
	M1Medium("m1.medium"),
	M1Large("m1.large"),
	M1Xlarge("m1.xlarge"),
	M2Xlarge("m2.xlarge"),
	M22xlarge("m2.2xlarge"),
	M24xlarge("m2.4xlarge"),
	C1Medium("c1.medium"),
	C1Xlarge("c1.xlarge"),
	Cc14xlarge("cc1.4xlarge"),
	Cc28xlarge("cc2.8xlarge"),
	Cg14xlarge("cg1.4xlarge"),
	Hi14xlarge("hi1.4xlarge");

	private final String value;

	private InstanceType(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
