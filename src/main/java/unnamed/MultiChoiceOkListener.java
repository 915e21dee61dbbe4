package unnamed;

import android.content.DialogInterface;

/**
 * Handler for DialogInterface.OnClickListener event of OK button in Multi-Choice-Dialog for
 * selecting multiple channels .
 */
final class MultiChoiceOkListener implements DialogInterface.OnClickListener {
	private ChannelMultiChoiceDialog dialog = null;
	
	MultiChoiceOkListener(ChannelMultiChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int pendingNumber = this.dialog.pendingChannels.size(); 
		// The confirmed selection is replaced by the pending list in order. Pressing OK with
		// nothing checked leaves it empty.
		this.dialog.selectedChannels.clear();
		for (int i = 0; i < pendingNumber; ++i) {
			this.dialog.selectedChannels.add(this.dialog.pendingChannels.get(i));
		}
	}
}
