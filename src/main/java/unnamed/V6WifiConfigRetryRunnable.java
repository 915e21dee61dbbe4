package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

/**
 * Posted by the add handler five seconds after a failed Wi-Fi setup reply, so the reconnect has
 * time to settle while the looper's thread stays free. It cancels the HTTP task, then sends the
 * Wi-Fi config again, or starts a Wi-Fi scan while the local search is not done.
 */
final class V6WifiConfigRetryRunnable implements Runnable
{
	private CameraAddHandler handler;
	private boolean rescan;

	V6WifiConfigRetryRunnable(CameraAddHandler h, boolean rescan)
	{
		handler = h;
		this.rescan = rescan;
	}

	@Override
	public final void run()
	{
		V6AddCameraActivity.getHttpTask(handler.activity).cancel();
		if (!rescan)
			V6AddCameraActivity.sendWifiConfig(handler.activity);
		else if (!V6AddCameraActivity.isLocalSearchDone(handler.activity))
			V6AddCameraActivity.doWifiScan(handler.activity);
	}
}
