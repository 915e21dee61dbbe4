/*
 * Asks for confirmation before deleting the selected recording, using the index that the item
 * click listeners store as the selected day.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class DeleteClickListener implements View.OnClickListener {

	private ListCloudRecAAO activity;
	
	public DeleteClickListener(ListCloudRecAAO activity)
	{
		this.activity = activity;				
	}
	
	@Override
	public final void onClick(View v)
	{
		Log.d("zzz", "del="+ListCloudRecAAO.getSelectedDay(activity));
		// The index must lie in [0, size) of the recordings list; a negative index, or one past
		// the end after the list shrank, falls through to the error toast instead of building a
		// dialog.
		if (ListCloudRecAAO.getSelectedDay(activity) >= 0 && 
			ListCloudRecAAO.getSelectedDay(activity) < ListCloudRecAAO.getRecordings(activity).size())
		{
			// The delete listener is bound to the index now, so the dialog acts on the row that
			// was selected at click time.
			DeleteRecordListener delete = new DeleteRecordListener(activity, ListCloudRecAAO.getSelectedDay(activity));
			
			// All texts are looked up by resource name at run time; the question is the
			// "Confirm_to" text, a space, the lowercased "Delete" text and a question mark.
			ConfirmDialog confirmDlg = new ConfirmDialog(
												activity,
												activity.getString(activity.getResources().getIdentifier("Confirm", "string", activity.getPackageName())),
												activity.getString(activity.getResources().getIdentifier("Confirm_to", "string", activity.getPackageName())) + " " + 
													activity.getString(activity.getResources().getIdentifier("Delete", "string", activity.getPackageName())).toLowerCase() + "?",
												activity.getString(activity.getResources().getIdentifier("OK", "string", activity.getPackageName())),
												activity.getString(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName())),
												delete);
			confirmDlg.show();
		}
		else
			MessageUtil.showMessage("TEXT_ERR_PLEASE_SELECT_A_ITEM", Toast.LENGTH_SHORT);					
	}
}
