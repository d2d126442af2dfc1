/*
 * Holds optional region names and filters; each getter creates an empty ArrayList on its first
 * call and returns that same list afterwards, so callers add entries through it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks EC2 for its regions, by name or filter.
 */
public final class DescribeRegionsRequest extends BaseAwsRequest {

	public List<String> regionNames;
	public List<Filter> filters;

	public final List<String> getRegionNames() {
		if (regionNames == null) {
			regionNames = new ArrayList<String>();
		}
		return regionNames;
	}

	public final List<Filter> getFilters() {
		if (filters == null) {
			filters = new ArrayList<Filter>();
		}
		return filters;
	}
}
