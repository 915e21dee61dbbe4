/*
 * Negative button of the search result dialog built by WifiScanReceiver2; it sends that receiver's
 * activity to page 10.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;

final class CancelClickListener7 implements DialogInterface.OnClickListener {
    private WifiScanReceiver2 owner;

    CancelClickListener7(WifiScanReceiver2 owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        V6AddCameraActivity.goToPage(owner.activity, 10);
    }
}
