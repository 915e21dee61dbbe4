/*
 * Lets the user tick any set of camera channel indices from a list of CameraGroup.maxCameras
 * entries. Ticks edit pendingChannels through MultiChoiceListener, OK copies them into
 * selectedChannels and Cancel clears them. Each onCreateDialog rebuilds pendingChannels from
 * selectedChannels, so unconfirmed ticks are dropped the next time the dialog is shown.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.ArrayList;

public final class ChannelMultiChoiceDialog extends DialogFragment {
	// selected channels
    public ArrayList selectedChannels = new ArrayList();

	// pending selected channels
    ArrayList pendingChannels = new ArrayList();
	
	// Constructor
	public ChannelMultiChoiceDialog() {
		// The list is always empty when the constructor runs, so every new instance starts with
		// channel index 0 selected.
		if (selectedChannels.isEmpty()) {
			selectedChannels.add(0);
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Activity act = getActivity();
		
		// Title of dialog
		String dialogTitle  = act.getString(act.getResources().getIdentifier("Channel", "string", act.getPackageName()));
        String positiveText = act.getString(act.getResources().getIdentifier("OK",      "string", act.getPackageName()));
        String negativeText = act.getString(act.getResources().getIdentifier("Cancel",  "string", act.getPackageName()));
        String[] channelNames = new String[CameraGroup.maxCameras];
		boolean[] checkFlags  = new boolean[channelNames.length];
		
		// Cleared first so entries left from an earlier showing don't carry over.
		pendingChannels.clear();
		for (int i = 0 ; i < CameraGroup.maxCameras; ++i) {
			// Labels are 1-based while indices stay 0-based, so index 0 shows as "1".
			channelNames[i] = Integer.toString(i + 1);
			if (selectedChannels.contains(i)) {
				pendingChannels.add(i);
				checkFlags[i] = true;
			}
		}
		
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(dialogTitle)
		       .setMultiChoiceItems(channelNames, checkFlags, new MultiChoiceListener(this))
		       .setPositiveButton(positiveText, new MultiChoiceOkListener(this))
		       .setNegativeButton(negativeText, new MultiChoiceCancelListener(this));
	
		return builder.create();
	}
}
