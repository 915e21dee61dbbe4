/*
 * Lets the user pick one channel index from 0 to CameraGroup.maxCameras-1, shown as labels 1 to
 * maxCameras. A tap stores the index in pendingChannel via SingleChoiceListener, OK copies it to
 * selectedChannel and Cancel resets pendingChannel to -1.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.ArrayList;

public final class ChannelSingleChoiceDialog extends DialogFragment {
    // pending selected channels
    int pendingChannel = -1;
	
	//selected channel
	public int  selectedChannel;

	// Constructor
	public ChannelSingleChoiceDialog() {
		// Index 0 is the checked item until OK stores another value.
		selectedChannel = 0;
		new ArrayList<>();
		new ArrayList<>();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Activity act = getActivity();
		// Title of dialog
		String dialogTitle  = act.getString(act.getResources().getIdentifier("Channel", "string", act.getPackageName()));
        String positiveText = act.getString(act.getResources().getIdentifier("OK",      "string", act.getPackageName()));
        String negativeText = act.getString(act.getResources().getIdentifier("Cancel",  "string", act.getPackageName()));
        String[] channelNames = new String[CameraGroup.maxCameras];
		
		for (int i = 0 ; i < CameraGroup.maxCameras; ++i) {
			channelNames[i] = Integer.toString(i + 1);
		}
		
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// selectedChannel is passed as the checked item, while pendingChannel stays -1 until an
		// item is tapped.
		builder.setTitle(dialogTitle)
		       .setSingleChoiceItems(channelNames, selectedChannel, new SingleChoiceListener(this))
		       .setPositiveButton(positiveText, new SingleChoiceOkListener(this))
		       .setNegativeButton(negativeText, new SingleChoiceCancelListener(this));
	
		return builder.create();
	}
}
