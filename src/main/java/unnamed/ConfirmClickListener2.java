/*
 * Resets the camera through AddCameraActivity.resetCamera when any button of the dialog it is
 * attached to is clicked. The dialog itself is not dismissed here.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    private AddCameraActivity activity;

    public ConfirmClickListener2(AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        AddCameraActivity.resetCamera(this.activity);
    }
}
