/*
 * Posted to the main looper by WifiSendRunnable once the camera is found, it switches that
 * activity to page 4.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

final class FinishActivityOnUiRunnable implements java.lang.Runnable {
	private WifiSendRunnable sendRunnable;

	FinishActivityOnUiRunnable(WifiSendRunnable r) {
		sendRunnable = r;
	}

	public final void run() {
		V6AddCameraActivity.goToPage(sendRunnable.activity, 4);
	}
}
