/*
 * Asks before deleting everything. A tap builds a ConfirmDialog whose title, message and button
 * labels are string resources looked up by name at runtime. The dialog's button result goes to
 * DeleteAllConfirmListener, which does the work only on confirmation.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.view.View;

public final class ConfirmDeleteAllListener implements View.OnClickListener {
		
		private ManageSnapshotAAO activity;
		
		public ConfirmDeleteAllListener(final ManageSnapshotAAO anActivity) {
			super();
			this.activity = anActivity;
		}
		
		@Override
		public final void onClick(final View view) {
			final DeleteAllConfirmListener confirmListener = new DeleteAllConfirmListener(activity);
			// The message joins Confirm_to, a space, the lowercased Delete_All text and a question
			// mark.
			new ConfirmDialog(
				activity,
				activity.getString(activity.getResources().getIdentifier("Confirm", "string", activity.getPackageName())),
				activity.getString(activity.getResources().getIdentifier("Confirm_to", "string", activity.getPackageName())) + " " + activity.getString(activity.getResources().getIdentifier("Delete_All", "string", activity.getPackageName())).toLowerCase() + "?",
				activity.getString(activity.getResources().getIdentifier("OK", "string", activity.getPackageName())),
				activity.getString(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName())),
				confirmListener).show();
		}
		
	}
