/*
 * Runs on the main thread for a CameraFetchHandler: drops all pending messages of the PTZ handler,
 * clears the cell's layout flag and hides its loading bar.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

final class ClearLoadingRunnable implements Runnable {
	private CameraFetchHandler handler = null;

	ClearLoadingRunnable(CameraFetchHandler handler) {
		this.handler = handler;

	}

	public void run() {
        LiveViewAAO.getPtzHandler(handler.liveView).removeCallbacksAndMessages(null); 
        LiveViewAAO.getLayoutFlags(handler.liveView)[handler.position] = false; 
        LiveViewAAO.getLayout(handler.liveView).loadingBars[handler.position].setVisibility(View.GONE);
	}
}
