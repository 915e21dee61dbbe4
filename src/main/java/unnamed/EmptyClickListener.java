/*
 * Click handler for rows of the search-result dialog; a tap does nothing, and the parent is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

	EmptyClickListener(WifiScanReceiver parent) {}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
