/*
 * OK button of the weak-signal dialog in AddCameraClickListener3; it goes on to step 13 as a
 * strong signal would.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    private AddCameraClickListener3 owner;

    RetryDialogListener(AddCameraClickListener3 v7b) {
        owner = v7b;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        V7AddCameraActivity.showStepFor(owner.activity, 13);
    }
}
