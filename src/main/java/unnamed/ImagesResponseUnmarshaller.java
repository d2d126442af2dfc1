/*
 * Turns a DescribeImages XML reply into a DescribeImagesResponse by pulling events from the
 * EventReader one at a time. Each opened element is checked against a fixed set of paths. An item
 * under imagesSet starts a new Image, and an item under that image's blockDeviceMapping starts a
 * new DeviceMapping on it; the image and mapping locals carry the latest item across loop passes
 * so later fields land on it. Elements matching no path are passed over, and reading stops at the
 * end of the document or once the reader leaves the element it was called in.
 */
package unnamed;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads an EC2 DescribeImages reply.
 */
public final class ImagesResponseUnmarshaller implements Unmarshaller<DescribeImagesResponse, EventReader> {
	@Override
	public final DescribeImagesResponse unmarshall(EventReader reader) throws XMLStreamException {
		DescribeImagesResponse response = new DescribeImagesResponse();
		Image image = null;
		DeviceMapping mapping = null;
		// The path size on entry marks the element this reader was called inside, and paths are
		// matched one level below it; entered with a path of size 3, originalDepth is 3 and
		// targetDepth 4.
		int originalDepth = reader.path.size();
		int targetDepth = originalDepth + 1;
		// When reading starts at the very beginning of the document, one further level is skipped
		// before the paths are matched.
		if (reader.isStartOfDocument()) {
			targetDepth += 1;
		}
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				return response;
			}
			if (event.isStartElement()) {
				if (reader.matchesPath("imagesSet/item", targetDepth)) {
					// The new image is added to the response at once, so fields read afterwards
					// are set on an object the response already holds.
					image = new Image();
					response.getImages().add(image);
					continue;
				}
				// Every field path relies on its enclosing item having opened first, since that is
				// what sets image.
				if (reader.matchesPath("imagesSet/item/imageId", targetDepth)) {
					image.imageId = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/imageLocation", targetDepth)) {
					image.imageLocation = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/imageState", targetDepth)) {
					image.state = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/name", targetDepth)) {
					image.name = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/description", targetDepth)) {
					image.description = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/platform", targetDepth)) {
					image.platform = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item", targetDepth)) {
					// The mapping is attached to the current image, so a mapping item's fields
					// belong to whichever image item was last opened.
					mapping = new DeviceMapping();
					image.getBlockDeviceMappings().add(mapping);
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item/deviceName", targetDepth)) {
					mapping.deviceName = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item/virtualName", targetDepth)) {
					mapping.virtualName = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item/noDevice", targetDepth)) {
					mapping.noDevice = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item/ebs", targetDepth)) {
					// The EBS holder is created when its element opens, before its snapshotId,
					// volumeSize and deleteOnTermination children are read into it.
					mapping.ebs = new EbsSettings();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item/ebs/snapshotId", targetDepth)) {
					mapping.ebs.snapshotId = reader.readText();
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item/ebs/volumeSize", targetDepth)) {
					// Integer.valueOf throws NumberFormatException when the text is not a whole
					// number, and that ends the whole read.
					mapping.ebs.volumeSize = Integer.valueOf(reader.readText());
					continue;
				}
				if (reader.matchesPath("imagesSet/item/blockDeviceMapping/item/ebs/deleteOnTermination", targetDepth)) {
					// Boolean.valueOf gives true only for the text true in any letter case; any
					// other text gives false.
					mapping.ebs.deleteOnTermination = Boolean.valueOf(reader.readText());
					continue;
				}
			} else if (event.isEndElement()) {
				// An end element that drops the path below the entry depth means the enclosing
				// element has closed, so the reply is complete.
				if (reader.path.size() < originalDepth) {
					return response;
				}
			}
		}
	}
}
