/*
 * Wraps a cancelable ProgressDialog whose message is the Proceeding string followed by three dots;
 * showProgress opens or closes it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressHelper {
	private ProgressDialog dialog = null;
	public ProgressHelper(final Context context) {
		// The delegated constructor creates the dialog first, so the setMessage call below has a
		// dialog to act on.
		this(context, null);
		dialog.setMessage(String.format("%s...", ResourceUtil.getString(context, "Proceeding")));
	}
	
	private ProgressHelper(final Context context, final String msgId) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(null);
		dialog.setCancelable(true);
	}
	
	/**
	 * @param show true to show; false to dismiss
	 * @return 0
	 */
	public final int showProgress(final boolean show) {
		if (show) {
			dialog.show();
		}
		else {
			dialog.dismiss();
		}
		return 0;
	}
}
// end of file
