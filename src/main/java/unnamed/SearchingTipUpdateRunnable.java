/*
 * Runs one tick of the searching countdown on the UI thread: it shows the searching tip with the
 * current count in the loading dialog, then decrements the count.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

final class SearchingTipUpdateRunnable implements java.lang.Runnable {
	private ShowSearchingTipRunnable showRunnable;

	SearchingTipUpdateRunnable(ShowSearchingTipRunnable r) {
		showRunnable = r;
	}

	public final void run() {
		String tip = showRunnable.activity.getString(showRunnable.activity.getResources().getIdentifier("searching_tip", "string", showRunnable.activity.getPackageName()));
		V6AddCameraActivity.getLoadingDialog(showRunnable.activity).setMessage(tip + " " + V6AddCameraActivity.getCountdown(showRunnable.activity));
		V6AddCameraActivity.decrementCountdown(showRunnable.activity);

		// While the count is still zero or more, the next tick is posted. Once it goes negative,
		// it is reset to 120 and the dialog is dismissed; for example, showing 0 leaves -1 and
		// stops the loop.
		if( V6AddCameraActivity.getCountdown(showRunnable.activity) >= 0 ) {
			V6AddCameraActivity.postSearchingTip(showRunnable.activity);
		}
		else {
			V6AddCameraActivity.resetCountdown(showRunnable.activity, 120);

			if ( V6AddCameraActivity.getLoadingDialog(showRunnable.activity) != null ) {
				if ( V6AddCameraActivity.getLoadingDialog(showRunnable.activity).isShowing() ) {
					V6AddCameraActivity.getLoadingDialog(showRunnable.activity).dismiss();
				}
			}
		}
	}
}
