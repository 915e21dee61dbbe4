/*
 * Runs on the main thread after VideoQualityRequestRunnable's request throws. It logs the slot
 * index and shows the TEXT_ERR_FAIL_CHG_VIDEO_QUALITY message through MessageUtil.
 */
package unnamed;

import android.util.Log;

/**
 * 
 * video quality failure callback
 *
 */
final class VideoQualityFailureCallback implements Runnable {

	private VideoQualityRequestRunnable runnable;
	
	VideoQualityFailureCallback(VideoQualityRequestRunnable paramVideoQualityRequestRunnable) {
		this.runnable = paramVideoQualityRequestRunnable;
	}
	
	@Override
	public final void run() {
		Log.d("zzz_liveview", "set_vq: cb: show idx=" + this.runnable.request.index);
		MessageUtil.showMessage("TEXT_ERR_FAIL_CHG_VIDEO_QUALITY", 1);
	}
}
