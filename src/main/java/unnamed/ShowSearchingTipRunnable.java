/*
 * Runs a SearchingTipUpdateRunnable on the UI thread of getInstance(); the tick itself works on
 * the stored activity.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

public final class ShowSearchingTipRunnable implements Runnable {
	final V6AddCameraActivity activity;

	public ShowSearchingTipRunnable(V6AddCameraActivity act) {
		activity = act;
	}

	public final void run() {
		(V6AddCameraActivity.getInstance()).runOnUiThread(new SearchingTipUpdateRunnable(this));
	}
}
