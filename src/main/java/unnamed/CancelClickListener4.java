/*
 * Cancel handler for PtControlDialog that does nothing, so pressing Cancel only dismisses the
 * dialog and leaves the saved settings as they were.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener4 implements DialogInterface.OnClickListener {
    CancelClickListener4(PtControlDialog ptControlDialog) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
