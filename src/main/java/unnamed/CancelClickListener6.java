/*
 * Handles a cancel tap on the add-camera screen: passes false to clearSearchRunning and
 * clearScanRunning, then finishes the activity.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.view.View;

/** A listener on cancel button click event.
 *  
 */
public final class CancelClickListener6 implements View.OnClickListener {
	private V6AddCameraActivity activity;

	public CancelClickListener6(V6AddCameraActivity act) {
		activity = act;
	}

	public final void onClick(View arg0) {
		V6AddCameraActivity.clearSearchRunning(activity, false);
		V6AddCameraActivity.clearScanRunning(activity, false);
		activity.finish();
	}
}
