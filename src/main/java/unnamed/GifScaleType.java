package unnamed;

/**
 * How AnimatedGifImageView fits the GIF frames into the view. CROP fills the whole view, keeping
 * the aspect ratio and cutting off what sticks out, centred.
 */
public enum GifScaleType {
	CROP
}
