/*
 * Posted to the main looper by WifiWaitThread once the camera is found, it switches that activity
 * to page 4.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

final class FinishActivityRunnable implements java.lang.Runnable {
	private WifiWaitThread waitThread;
	
	FinishActivityRunnable(WifiWaitThread t) {
		waitThread = t;
	}

	public final void run() {
		V6AddCameraActivity.goToPage(waitThread.activity, 4);
	}
}
