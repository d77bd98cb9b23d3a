/*
 * Mutable holder for one image's metadata: strings for id, name, title, description, original path
 * and target URL, plus an in-memory thumbnail bitmap. Every value goes in and out through plain
 * accessors with no checks or copying, so each field stays null until its setter runs.
 */
package mkcl.os.mscit.hkcllearner.Books.app.Books;

import android.graphics.Bitmap;

public class Image {

	private String ImageId,ImageName,ImageTitle,ImageDescription,OriginalImagePath,TargetURL;
	/**
	 * Holds an in-memory Bitmap rather than a path string, and the getter returns the same
	 * reference that was last set.
	 */
	private Bitmap ThumbnailPath;
	
 	
	public String getImageId() {
		return ImageId;
	}
	public void setImageId(String imageId) {
		ImageId = imageId;
	}
	public String getImageName() {
		return ImageName;
	}
	public void setImageName(String imageName) {
		ImageName = imageName;
	}
	public String getImageTitle() {
		return ImageTitle;
	}
	public void setImageTitle(String imageTitle) {
		ImageTitle = imageTitle;
	}
	public String getImageDescription() {
		return ImageDescription;
	}
	public void setImageDescription(String imageDescription) {
		ImageDescription = imageDescription;
	}
	public String getOriginalImagePath() {
		return OriginalImagePath;
	}
	public void setOriginalImagePath(String originalImagePath) {
		OriginalImagePath = originalImagePath;
	}
	public Bitmap getThumbnailPath() {
		return ThumbnailPath;
	}
	public void setThumbnailPath(Bitmap thumbnailPath) {
		ThumbnailPath = thumbnailPath;
	}
	public String getTargetURL() {
		return TargetURL;
	}
	public void setTargetURL(String targetURL) {
		TargetURL = targetURL;
	}
	
	
}
