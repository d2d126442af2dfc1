package unnamed;

/**
 * The EBS volume of a block device mapping.
 */
public final class EbsSettings {

	public String snapshotId;
	public Integer volumeSize;
	public Boolean deleteOnTermination;
}
