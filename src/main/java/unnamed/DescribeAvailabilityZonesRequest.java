package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks EC2 for the region's availability zones, by name or filter.
 */
public final class DescribeAvailabilityZonesRequest extends BaseAwsRequest {

	public List<String> zoneNames;
	public List<Filter> filters;

	/**
	 * Both getters create their list on first use, so they never return null.
	 */
	public final List<String> getZoneNames() {
		if (zoneNames == null) {
			zoneNames = new ArrayList<String>();
		}
		return zoneNames;
	}

	public final List<Filter> getFilters() {
		if (filters == null) {
			filters = new ArrayList<Filter>();
		}
		return filters;
	}
}
