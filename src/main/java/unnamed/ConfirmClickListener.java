/*
 * Dialog button listener that asks the add-camera activity to show its Wi-Fi password dialog; the
 * dialog and button arguments are ignored.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private AddCameraActivity activity;

    public ConfirmClickListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        AddCameraActivity.showWifiPasswordDialog(this.activity);
    }
}
