/*
 * Holds optional group names, group ids and filters, each in its own list; each getter creates an
 * empty ArrayList on its first call and returns that same list afterwards, so callers fill the
 * request through the getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks EC2 for security groups, by name, id or filter.
 */
public final class DescribeSecurityGroupsRequest extends BaseAwsRequest {

	public List<String> groupNames;
	public List<String> groupIds;
	public List<Filter> filters;

	public final List<String> getGroupNames() {
		if (groupNames == null) {
			groupNames = new ArrayList<String>();
		}
		return groupNames;
	}

	public final List<String> getGroupIds() {
		if (groupIds == null) {
			groupIds = new ArrayList<String>();
		}
		return groupIds;
	}

	public final List<Filter> getFilters() {
		if (filters == null) {
			filters = new ArrayList<Filter>();
		}
		return filters;
	}
}
