/*
 * Dismiss listener that does nothing: it neither keeps the activity passed in nor reacts to
 * dismissal.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;

public final class DismissDialogListener3 implements DialogInterface.OnDismissListener {
    public DismissDialogListener3(V7AddCameraActivity activity) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
