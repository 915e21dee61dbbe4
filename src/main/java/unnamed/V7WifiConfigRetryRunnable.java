package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

/**
 * Posted by the add handler five seconds after a failed Wi-Fi setup reply, so the reconnect has
 * time to settle while the looper's thread stays free. The config task is reset first; then the
 * Wi-Fi config is sent again, or the camera list is requested again while the scan is not done.
 */
final class V7WifiConfigRetryRunnable implements Runnable {
	private CameraAddHandler2 handler;
	private boolean rescan;

	V7WifiConfigRetryRunnable(CameraAddHandler2 handler, boolean rescan) {
		this.handler = handler;
		this.rescan = rescan;
	}

	@Override
	public final void run() {
		V7AddCameraActivity.getConfigTask(handler.activity).cancel();
		if (!rescan) {
			V7AddCameraActivity.sendWifiConfig(handler.activity);
		} else if (!V7AddCameraActivity.isScanDone(handler.activity)) {
			V7AddCameraActivity.requestCameraList(handler.activity);
		}
	}
}
