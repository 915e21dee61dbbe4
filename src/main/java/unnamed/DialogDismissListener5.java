/*
 * Dismiss listener that takes no action when a dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener5  implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface arg0) {
    }
}
