package unnamed;

import a.m.panotube.android.AddCameraActivity;

/**
 * Posted by the add handler five seconds after a failed Wi-Fi setup reply, so the reconnect has
 * time to settle while the looper's thread stays free. It cancels the HTTP task, then sends the
 * config URL again, or starts a Wi-Fi scan unless one is still pending.
 */
final class WifiConfigRetryRunnable implements Runnable
{
	private AddCameraHandler2 handler;
	private boolean rescan;

	WifiConfigRetryRunnable(AddCameraHandler2 h, boolean rescan)
	{
		handler = h;
		this.rescan = rescan;
	}

	@Override
	public final void run()
	{
		AddCameraActivity.getHttpTask(handler.activity).cancel();
		if(!rescan){
			AddCameraActivity.sendWifiConfigUrl(handler.activity);
		} else if(!AddCameraActivity.isScanPending(handler.activity)){
			AddCameraActivity.startWifiScan(handler.activity);
		}
	}
}
