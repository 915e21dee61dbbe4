/*
 * Runs on the main thread after VideoQualityFallbackRequestRunnable's request throws. It logs the
 * slot index and shows the same TEXT_ERR_FAIL_CHG_VIDEO_QUALITY message through MessageUtil.
 */
package unnamed;

import android.util.Log;

/**
 * 
 * video quality fall back failure callback
 *
 */
final class VideoQualityFallbackFailureCallback implements Runnable {

	private VideoQualityFallbackRequestRunnable runnable;
	
	VideoQualityFallbackFailureCallback(VideoQualityFallbackRequestRunnable paramVideoQualityFallbackRequestRunnable) {
		this.runnable = paramVideoQualityFallbackRequestRunnable;
	}
	
	@Override
	public final void run() {
		Log.d("zzz_liveview", "set_vq: cb: show idx=" + this.runnable.request.index);
		MessageUtil.showMessage("TEXT_ERR_FAIL_CHG_VIDEO_QUALITY", 1);
	}
}
