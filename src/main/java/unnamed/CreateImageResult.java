package unnamed;

/**
 * The reply to CreateImage.
 */
public final class CreateImageResult {

	public String imageId;
}
