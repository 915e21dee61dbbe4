package unnamed;

/**
 * Told by MyHorizontalScrollView when a scroll of the strip has settled.
 */
public interface ScrollStopCallback {
	void onScrollStopped();
}
