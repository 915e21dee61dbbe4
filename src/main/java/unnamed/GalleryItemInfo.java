package unnamed;

/**
 * One Drive clip in the preview strip: its label, cache file name, download and thumbnail URLs,
 * and whether it is selected or being downloaded.
 */
public final class GalleryItemInfo {
	public String title;
	public String fileName;
	public String videoUrl;
	public String thumbnailUrl;
	public boolean selected = false;
	public boolean downloading = false;

	public GalleryItemInfo(String title, String fileName, String videoUrl, String thumbnailUrl) {
		this.title = title;
		this.fileName = fileName;
		this.videoUrl = videoUrl;
		this.thumbnailUrl = thumbnailUrl;
	}
}
