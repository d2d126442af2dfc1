package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks EC2 for images matching the filters.
 */
public final class DescribeImagesRequest extends BaseAwsRequest {

	/**
	 * Created on first use by getFilters, which never returns null.
	 */
	public List<Filter> filters;

	public final List<Filter> getFilters() {
		if (filters == null) {
			filters = new ArrayList<Filter>();
		}
		return filters;
	}
}
