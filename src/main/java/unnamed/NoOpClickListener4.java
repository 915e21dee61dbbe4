/*
 * Item click handler for the search result dialog's adapter that does nothing; the owner argument
 * is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpClickListener4 implements DialogInterface.OnClickListener {
    NoOpClickListener4(WifiScanReceiver2 owner) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
