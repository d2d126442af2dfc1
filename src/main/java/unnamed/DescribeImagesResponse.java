/*
 * Holds the images of a reply, and getImages creates the list when it is absent instead of
 * returning null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to DescribeImages.
 */
public final class DescribeImagesResponse {

	public List<Image> images;

	public final List<Image> getImages() {
		if (images == null) {
			images = new ArrayList<Image>();
		}
		return images;
	}
}
