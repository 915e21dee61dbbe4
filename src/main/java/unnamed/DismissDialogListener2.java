/*
 * Dialog button listener that dismisses the activity's loading dialog only if it exists and is
 * showing; these checks make early or repeated clicks harmless.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    private AddCameraActivity activity;

    public DismissDialogListener2(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        if (AddCameraActivity.getLoadingDialog(this.activity) != null && AddCameraActivity.getLoadingDialog(this.activity).isShowing()) {
            AddCameraActivity.getLoadingDialog(this.activity).dismiss();
        }
    }
}
