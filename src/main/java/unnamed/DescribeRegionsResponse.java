/*
 * Holds the regions of a reply, and getRegions creates the list when it is absent instead of
 * returning null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeRegions.
 */
public final class DescribeRegionsResponse {

	public List<Region> regions;

	public final List<Region> getRegions() {
		if (regions == null) {
			regions = new ArrayList<Region>();
		}
		return regions;
	}
}
