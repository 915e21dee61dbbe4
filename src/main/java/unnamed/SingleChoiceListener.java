package unnamed;

import android.content.DialogInterface;

/**
 * Handler for DialogInterface.OnClickListener event of Single-Choice-Dialog for
 * selecting one channel .
 */
final class SingleChoiceListener implements DialogInterface.OnClickListener {
	private ChannelSingleChoiceDialog dialog = null;
	
	SingleChoiceListener(ChannelSingleChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Records the tap only; SingleChoiceOkListener applies it.
		this.dialog.pendingChannel = which;
	}
}
