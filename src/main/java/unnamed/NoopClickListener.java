/*
 * Item-click listener for that dialog's list. A tap runs no code of its own, and the receiver
 * argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
	NoopClickListener(WifiScanReceiver3 receiver) {
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
