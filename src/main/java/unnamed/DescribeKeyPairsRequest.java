/*
 * Holds optional key names and filters; each getter creates an empty ArrayList on its first call
 * and returns that same list afterwards, so callers add entries through it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks EC2 for key pairs, by name or filter.
 */
public final class DescribeKeyPairsRequest extends BaseAwsRequest {

	public List<String> keyNames;
	public List<Filter> filters;

	public final List<String> getKeyNames() {
		if (keyNames == null) {
			keyNames = new ArrayList<String>();
		}
		return keyNames;
	}

	public final List<Filter> getFilters() {
		if (filters == null) {
			filters = new ArrayList<Filter>();
		}
		return filters;
	}
}
