/*
 * Mirrors the gallery's horizontal scroll onto the preview seek bar, whose range is 0..1000.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.view.ViewTreeObserver;

public final class ScrollProgressListener implements ViewTreeObserver.OnScrollChangedListener {
	private CloudPlayBackWithPreviewAAO playback;
	
	public ScrollProgressListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void onScrollChanged() {
		// The position is scrollX scaled by the content width. For example, scrollX 300 with width
		// 1200 gives 300*1000/1200 = 250. The first child must have a nonzero width.
		int newPos = (CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback).getScrollX()
				* 1000) / CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback).getChildAt(0).getWidth();
		// The seek bar is only moved when the tag is 0 (not being dragged), so it does not fight
		// the user's drag.
		if (((Integer) CloudPlayBackWithPreviewAAO.getPreviewSeekBar(playback).getTag()).intValue() == 0) {
			CloudPlayBackWithPreviewAAO.getPreviewSeekBar(playback).setProgress(newPos);
		}
	}
}
