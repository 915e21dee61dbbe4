/*
 * Refresh button of the search-result dialog: it sets the scanning flag before starting a search,
 * so the next WifiScanReceiver.onReceive builds and shows the result dialog again.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

final class RefreshClickListener2 implements DialogInterface.OnClickListener {

	private WifiScanReceiver receiver;

	RefreshClickListener2(WifiScanReceiver parent) {
		receiver = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		AddCameraActivity.setScanning(receiver.activity, true);
		AddCameraActivity.startSearch(receiver.activity);
	}
}
