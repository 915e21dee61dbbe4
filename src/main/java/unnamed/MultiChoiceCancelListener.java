package unnamed;

import android.content.DialogInterface;

/**
 * Handler for DialogInterface.OnClickListener event of Cancel button in Multi-Choice-Dialog for
 * selecting multiple channels .
 */
final class MultiChoiceCancelListener implements DialogInterface.OnClickListener {
	private ChannelMultiChoiceDialog dialog = null;
	
	MultiChoiceCancelListener(ChannelMultiChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    // Only the pending list is cleared; selectedChannels keeps its last confirmed value.
	    this.dialog.pendingChannels.clear();
	}
}
