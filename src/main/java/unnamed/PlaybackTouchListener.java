/*
 * Restarts the three-second control-hide countdown on every touch. When a finger lifts, it starts
 * the gallery's scroll-stop check.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;
import a.m.angel.android.ui.MyHorizontalScrollView;

import android.view.MotionEvent;
import android.view.View;

public final class PlaybackTouchListener implements View.OnTouchListener {
	private CloudPlayBackWithPreviewAAO playback;
	
	public PlaybackTouchListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		CloudPlayBackWithPreviewAAO.setHideDelay(playback, 3000);
		// Action 1 is MotionEvent.ACTION_UP. The current scrollX is recorded so that stopRunnable,
		// run after stopDelay, can compare it with the later position.
		if (event.getAction() == 1) {
			MyHorizontalScrollView _scrollView = CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback);
			_scrollView.lastScrollX = _scrollView.getScrollX();
			_scrollView.postDelayed(_scrollView.stopRunnable,
					_scrollView.stopDelay);
		}
		// Returns false so the scroll view still handles the touch itself and keeps scrolling.
		return false;
	}
}
