package unnamed;

/**
 * An EC2 key pair; keyMaterial only in a CreateKeyPair reply.
 */
public final class KeyPairInfo {

	public String keyName;
	public String keyFingerprint;
	public String keyMaterial;
}
