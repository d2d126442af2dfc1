package unnamed;

/**
 * Class that represent an Image record. 
 *
 */
public final class ImageRecord {

	/**
	 * Row ID.
	 */
	public long id;
	
	/**
	 * Image ID.
	 */
	public String imageId;
	
	/**
	 * Image state.
	 */
	public String imageState;
	
	/**
	 * Image Name.
	 */
	public String imageName;
	
	/**
	 * Image Platform.
	 */
	public String imagePlatform;
	
	/**
	 * Image Description.
	 */
	public String imageDescription;
	
	/**
	 * Image Size.
	 */
	public String imageSize;
	
	/**
	 * Image Location URL.
	 */
	public String imageLocation;

	/**
	 * @return class instance values.
	 */
	@Override
	public final String toString() {
		
		// Fields print in this fixed order, with imageName before imageState. Null fields print as
		// "null".
		return "EC2Images " + "[id=" + this.id + ", imageId=" + this.imageId + 
				", imageName=" + this.imageName + ", imageState=" + this.imageState + ", imagePlatform=" + this.imagePlatform + 
				", imageDescription=" + this.imageDescription + ", imageSize=" + this.imageSize + ", imageLocation=" + this.imageLocation + "]";
	}

}
