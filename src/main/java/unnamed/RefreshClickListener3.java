/*
 * Refresh button of the search result dialog. It sets the scanning flag again, which
 * WifiScanReceiver2 tests before it rebuilds the list, and then starts another Wi-Fi scan.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;

final class RefreshClickListener3 implements DialogInterface.OnClickListener {
    private WifiScanReceiver2 owner;

    RefreshClickListener3(WifiScanReceiver2 owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        V6AddCameraActivity.setScanningActive(owner.activity, true);
        V6AddCameraActivity.doWifiScan(owner.activity);
    }
}
