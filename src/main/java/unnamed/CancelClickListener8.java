/*
 * Negative-button handler for the search-result dialog that WifiScanReceiver3 builds: pressing it
 * shows step 10 of V7AddCameraActivity.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;

final class CancelClickListener8 implements DialogInterface.OnClickListener {
	private WifiScanReceiver3 receiver;


	CancelClickListener8(WifiScanReceiver3 receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {

		V7AddCameraActivity.showStepFor(receiver.activity, 10);
	}
}
