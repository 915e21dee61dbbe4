/*
 * Polls for the camera after the Wi-Fi config is accepted. Each run calls searchCamera once, and
 * on success it sends what 1 to the activity's search task. On failure it reposts itself on that
 * handler every 500 ms until the scan-done flag is set.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class ProbeThreadTask implements Runnable {
	private CameraAddHandler2 handler;

	private long startTime;
	private long lastWarnTime;

	ProbeThreadTask(CameraAddHandler2 handler) {
		this.handler = handler;
		this.startTime = System.currentTimeMillis();
		this.lastWarnTime = 0;
	}


	@Override
	public final void run() {
		Log.v("zzz", "thread start !!!!!!");

		Message reply = new Message();
		if (V7AddCameraActivity.searchCamera(handler.activity)) {
			reply.what = 1;
			V7AddCameraActivity.getSearchTask(handler.activity).sendMessage(reply);
		} else {
			Log.v("zzz", "thread delay 0.5 sec !!!!!!");

			long currentTime = System.currentTimeMillis();
			// startTime is fixed at construction, so hints begin one minute after the probe was
			// created and then appear at most every 10 seconds. A failure at 61.0 s warns, one at
			// 70.5 s is silent, and one at 71.5 s warns again.
			if (currentTime - startTime > 60000
					&& currentTime - lastWarnTime > 10000) {
				lastWarnTime = currentTime;
				MessageUtil.showMessage(ResourceUtil.getString(handler.activity,
						"TXT_PLEASE_CLOSER_AP"), Toast.LENGTH_LONG);
			}

			if (!V7AddCameraActivity.isScanDone(handler.activity)) {
				V7AddCameraActivity.getSearchTask(handler.activity)
						.postDelayed(this, 500);
			}
		}
	}
}
