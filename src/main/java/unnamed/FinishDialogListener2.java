/*
 * Dialog listener that finishes the given V7AddCameraActivity whichever button it is attached to.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;

public final class FinishDialogListener2 implements DialogInterface.OnClickListener {

    private V7AddCameraActivity activity;

    public FinishDialogListener2(V7AddCameraActivity V7A) {
        activity = V7A;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
