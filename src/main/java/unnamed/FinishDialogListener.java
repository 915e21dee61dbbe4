/*
 * Dialog button handler that finishes the activity it was given, whatever button index it is
 * attached to.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;

public final class FinishDialogListener implements DialogInterface.OnClickListener {
    private V6AddCameraActivity activity;

    public FinishDialogListener(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
