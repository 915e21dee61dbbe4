/*
 * Main-thread success step for VideoQualityFallbackRequestRunnable. It only logs the slot index;
 * unlike VideoQualitySuccessCallback, it shows no message and leaves the quality icon as it was.
 */
package unnamed;

import android.util.Log;

/**
 * 
 * video quality fall back success callback
 *
 */
final class VideoQualityFallbackSuccessCallback implements Runnable {

	private VideoQualityFallbackRequestRunnable runnable;
	
	VideoQualityFallbackSuccessCallback(VideoQualityFallbackRequestRunnable paramVideoQualityFallbackRequestRunnable) {
		this.runnable = paramVideoQualityFallbackRequestRunnable;
	}
	
	@Override
	public final void run() {
		Log.d("zzz_liveview", "set_vq: cb: show idx=" + this.runnable.request.index);
	}
}
