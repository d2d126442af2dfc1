/*
 * Holds optional instance ids and filters; each getter creates an empty ArrayList on its first
 * call and returns that same list afterwards, so callers add entries through it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks EC2 for instances, by id or filter.
 */
public final class DescribeInstancesRequest extends BaseAwsRequest {

	public List<String> instanceIds;
	public List<Filter> filters;

	public final List<String> getInstanceIds() {
		if (instanceIds == null) {
			instanceIds = new ArrayList<String>();
		}
		return instanceIds;
	}

	public final List<Filter> getFilters() {
		if (filters == null) {
			filters = new ArrayList<Filter>();
		}
		return filters;
	}
}
