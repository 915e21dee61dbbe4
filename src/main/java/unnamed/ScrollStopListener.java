/*
 * Called when the gallery's scrolling has stopped. It then refreshes the gallery for the new
 * position.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.util.Log;

public final class ScrollStopListener implements ScrollStopCallback {
	private CloudPlayBackWithPreviewAAO playback;
	
	public ScrollStopListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void onScrollStopped() {
		Log.i("zzz_cloudplaypre", "onScrollStopped stopped");
		CloudPlayBackWithPreviewAAO.refreshGallery(playback);
	}
}
