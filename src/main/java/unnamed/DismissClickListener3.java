/*
 * Closes the dialog when any of its buttons is clicked and does nothing else.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

public final class DismissClickListener3 implements DialogInterface.OnClickListener {
    public DismissClickListener3(AddCameraActivity activity) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
