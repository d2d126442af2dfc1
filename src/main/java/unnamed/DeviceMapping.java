package unnamed;

/**
 * A block device mapping of an image or of a launch.
 */
public final class DeviceMapping {

	public String virtualName;
	public String deviceName;
	public String noDevice;
	public EbsSettings ebs;
}
