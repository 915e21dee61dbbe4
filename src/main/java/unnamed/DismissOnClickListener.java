/*
 * Dialog button listener that dismisses the dialog it was clicked in; the constructor ignores the
 * activity it receives.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public DismissOnClickListener(AddCameraActivity addCameraActivity) {
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
