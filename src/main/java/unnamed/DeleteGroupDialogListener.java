/*
 * Handles the delete-group confirmation dialog. The negative button does nothing; any other button
 * deletes the group and reopens the group list.
 */
package unnamed;

import a.m.angel.android.ManageGroupAAO;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

public final class DeleteGroupDialogListener implements DialogInterface.OnClickListener {
	
	private ManageGroupAAO activity;
	
	private CameraGroup group=null;
	
	public DeleteGroupDialogListener(ManageGroupAAO activity, CameraGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int buttonId) {
		switch (buttonId) {
        case DialogInterface.BUTTON_NEGATIVE:
            break;
        case DialogInterface.BUTTON_POSITIVE:
        // The positive button and any other id, such as a neutral button, fall through to here and
        // delete the group.
        default:
        	CameraGroup.deleteGroup(group);
			Intent intent = new Intent();
        	// CLEAR_TOP closes activities above an existing group list in the task, so another
        	// copy of the list is not stacked on top.
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(activity, ManageGroupAAO.class);
			activity.startActivity(intent);
			Log.d(activity.getString(
					activity.getResources().getIdentifier("APP_NAME", "string", activity.getPackageName())), 
					"Delete a group.");
        	dialog.dismiss();
            break;
        }
	}
}
