/*
 * Holds the key pairs of a reply, and getKeyPairs creates the list when it is absent so it never
 * returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeKeyPairs.
 */
public final class DescribeKeyPairsResponse {

	public List<KeyPairInfo> keyPairs;

	public final List<KeyPairInfo> getKeyPairs() {
		if (keyPairs == null) {
			keyPairs = new ArrayList<KeyPairInfo>();
		}
		return keyPairs;
	}
}
