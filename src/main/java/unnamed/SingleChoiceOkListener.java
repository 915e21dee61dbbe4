package unnamed;

import android.content.DialogInterface;

/**
 * Handler for DialogInterface.OnClickListener event of OK button in Single-Choice-Dialog for
 * selecting one channel .
 */
final class SingleChoiceOkListener implements DialogInterface.OnClickListener {
	private ChannelSingleChoiceDialog dialog = null;
	
	SingleChoiceOkListener(ChannelSingleChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// pendingChannel is -1 until an item is tapped, and -1 is then stored as the selection.
		this.dialog.selectedChannel = this.dialog.pendingChannel;
	}
}
