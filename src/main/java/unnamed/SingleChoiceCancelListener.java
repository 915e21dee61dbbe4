/*
 * On Cancel, resets pendingChannel to -1, its initial value, leaving selectedChannel unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class SingleChoiceCancelListener implements DialogInterface.OnClickListener {
	private ChannelSingleChoiceDialog dialog = null;
	
	SingleChoiceCancelListener(ChannelSingleChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.pendingChannel = -1;
	}
}
