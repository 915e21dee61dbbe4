/*
 * Counts down the auto-hide delay of the playback controls in one-second steps. When it runs out,
 * it resets the delay and asks the main thread to hide the controls. For example, a delay of 3000
 * ticks to 2000, 1000, then 0, so the controls hide about three seconds after the last touch or
 * seek. Touches and seek-bar changes elsewhere reset the delay to 3000 and so extend the
 * countdown.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.os.Handler;
import android.os.Looper;

public final class ControlsHideTimer implements Runnable {
	final CloudPlayBackWithPreviewAAO playback;

	public ControlsHideTimer(CloudPlayBackWithPreviewAAO result) {
		this.playback = result;
	}

	@Override
	public final void run() {
		CloudPlayBackWithPreviewAAO.setHideDelay(playback, CloudPlayBackWithPreviewAAO.getHideDelay(playback) - 1000);
		if (CloudPlayBackWithPreviewAAO.getHideDelay(playback) <= 0) {
			// The delay is reset to 3000 before hiding so the next countdown starts full. Clearing
			// the hide handler stops further ticks.
			CloudPlayBackWithPreviewAAO.setHideDelay(playback, 3000);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new OrientationCheckTask(this));
			CloudPlayBackWithPreviewAAO.clearHideHandler(playback, null);
			return;
		}
		// Above zero, the next tick is scheduled one second later through the activity's stored
		// handler and runnable.
		CloudPlayBackWithPreviewAAO.getHideHandler(playback).postDelayed(
				CloudPlayBackWithPreviewAAO.getHideRunnable(playback), 1000L);
	}
}
