/*
 * Click handler for deleting the selected local recording. With a valid selection it asks for
 * confirmation in a dialog whose OK action goes to DeleteRecordListener2; otherwise it shows a
 * select-an-item message.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

// class: LocalRecDeleteListener
public final class LocalRecDeleteListener implements View.OnClickListener {
	private ListLocalRecAAO activity;

	public LocalRecDeleteListener(ListLocalRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("zzz", "del=" + ListLocalRecAAO.getSelectedIndex(activity));
		// A negative index, or one at or past the end of the recordings list, falls to the message
		// branch.
		if(ListLocalRecAAO.getSelectedIndex(activity) >= 0 && ListLocalRecAAO.getSelectedIndex(activity) < ListLocalRecAAO.getRecordings(activity).size()) {
			// The index is captured now, so the later confirmation deletes what was selected at
			// click time.
			DeleteRecordListener2 lis = new DeleteRecordListener2(activity, ListLocalRecAAO.getSelectedIndex(activity));
			ConfirmDialog dlg = new ConfirmDialog(activity,
					activity.getString(activity.getResources().getIdentifier("Confirm", "string", activity.getPackageName())),
					activity.getString(activity.getResources().getIdentifier("Confirm_to", "string", activity.getPackageName())) + " " +
					activity.getString(activity.getResources().getIdentifier("Delete", "string", activity.getPackageName())).toLowerCase() + "?",
					activity.getString(activity.getResources().getIdentifier("OK", "string", activity.getPackageName())),
					activity.getString(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName())),
					lis);
			dlg.show();
		}
		else {
			MessageUtil.showMessage("TEXT_ERR_PLEASE_SELECT_A_ITEM", Toast.LENGTH_SHORT);
		}
	}
}
