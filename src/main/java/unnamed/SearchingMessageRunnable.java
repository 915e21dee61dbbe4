/*
 * Hands a SearchingUiUpdater to the activity's UI thread, so the searching countdown dialog can be
 * refreshed from whatever thread runs this.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

public final class SearchingMessageRunnable implements Runnable {
	final V7AddCameraActivity activity;
	public SearchingMessageRunnable(V7AddCameraActivity activity) {
		this.activity = activity;
	}
	@Override
    public final void run() {
        V7AddCameraActivity.getInstance().runOnUiThread(new SearchingUiUpdater(this));
    }

}
