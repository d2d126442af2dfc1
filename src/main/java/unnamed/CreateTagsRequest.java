/*
 * Holds resource ids and tags in lazily created lists; setResourceId replaces any earlier ids with
 * a new one-element list, while the getters create empty lists on first use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or overwrites tags on EC2 resources.
 */
public final class CreateTagsRequest extends BaseAwsRequest {

	public List<String> resourceIds;
	public List<Tag> tags;

	public final void setResourceId(String resourceId) {
		resourceIds = new ArrayList<String>();
		resourceIds.add(resourceId);
	}

	public final List<String> getResourceIds() {
		if (resourceIds == null) {
			resourceIds = new ArrayList<String>();
		}
		return resourceIds;
	}

	public final List<Tag> getTags() {
		if (tags == null) {
			tags = new ArrayList<Tag>();
		}
		return tags;
	}
}
