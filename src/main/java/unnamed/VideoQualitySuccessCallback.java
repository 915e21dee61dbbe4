/*
 * Main-thread step after a successful quality request: it logs the slot index, shows an OK message
 * and makes request.index's quality icon visible in the live layout.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.util.Log;

/**
 * 
 * video quality success callback upon video quality changed
 *
 */
final class VideoQualitySuccessCallback implements Runnable {

	private VideoQualityRequestRunnable runnable;
	
	VideoQualitySuccessCallback(VideoQualityRequestRunnable paramVideoQualityRequestRunnable) {
		this.runnable = paramVideoQualityRequestRunnable;
	}
	
	@Override
	public final void run() {
		Log.d("zzz_liveview", "set_vq: cb: show idx=" + this.runnable.request.index);
		MessageUtil.showMessage("OK", 1);
		// Only this path shows the icon; the failure callback leaves it unchanged.
		LiveViewAAO.getLayout(this.runnable.request.liveView).setQualityIconVisible(this.runnable.request.index, true);
	}
}
