/*
 * When a dialog is cancelled, clears the activity's searching and QR-shown flags, each only if it
 * is set. WifiPasswordSender polls the searching flag and WifiSearchThread polls the QR-shown
 * flag, so both stop at their next check.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;

public final class CancelDialogListener2 implements DialogInterface.OnCancelListener {
	
	private V7AddCameraActivity activity;
	
	public CancelDialogListener2(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onCancel(DialogInterface dialog) {
		if(V7AddCameraActivity.isSearching(activity)) {
			V7AddCameraActivity.resetSearching(activity, false);
		}
		if(V7AddCameraActivity.isQrShown(activity)) {
			V7AddCameraActivity.clearQrShown(activity, false);
		}
    }
}
