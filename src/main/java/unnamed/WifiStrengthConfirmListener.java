/*
 * OK button of the weak Wi-Fi warning from NextStepClickListener; accepting continues to page 13,
 * the page a strong signal reaches directly.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;

final class WifiStrengthConfirmListener implements DialogInterface.OnClickListener {
    private NextStepClickListener owner;

    WifiStrengthConfirmListener(NextStepClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        V6AddCameraActivity.goToPage(owner.activity, 13);
    }
}
