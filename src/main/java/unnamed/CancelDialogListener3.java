/*
 * Cancel button of the weak-signal dialog opened by AddCameraClickListener3; it finishes the
 * add-camera activity.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    private AddCameraClickListener3 owner;

    CancelDialogListener3(AddCameraClickListener3 v7c) {
        owner = v7c;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
