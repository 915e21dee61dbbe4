/*
 * Refresh-button handler for the search-result dialog. It sets the adding-camera flag again, so
 * the next scan broadcast makes WifiScanReceiver3 rebuild the list, and then calls
 * readCurrentWifi.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;

final class RefreshClickListener4 implements DialogInterface.OnClickListener {
	private WifiScanReceiver3 receiver;


	RefreshClickListener4(WifiScanReceiver3 receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {

		V7AddCameraActivity.setAddingCamera(receiver.activity, true);
		V7AddCameraActivity.readCurrentWifi(receiver.activity);
	}
}
