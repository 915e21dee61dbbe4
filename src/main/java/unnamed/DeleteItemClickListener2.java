/*
 * Starts deletion of the selected snapshot. It checks that a selection exists and that the
 * selected row's holder position falls inside the current type's item list. It then builds a
 * Snapshot from the selected id, camera id and item path. If Camera.isValid accepts that Snapshot,
 * it opens a confirmation dialog backed by DeleteSelectedConfirmListener; otherwise it shows a
 * toast.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageSnapshotAAO;

import android.view.View;
import android.widget.Toast;

public final class DeleteItemClickListener2 implements View.OnClickListener {
	
	private ManageSnapshotAAO activity;
	
	public DeleteItemClickListener2(final ManageSnapshotAAO anActivity) {
		this.activity = anActivity;
	}
	
	@Override
	public final void onClick(final View view) {
		if (ManageSnapshotAAO.getSelectedId(activity) < 1) {
			// nothing selected!
			MessageUtil.showMessage("TEXT_ERR_PLEASE_SELECT_A_ITEM", Toast.LENGTH_LONG);
			return;
		}
		final SnapshotViewHolder selectedHolder = (SnapshotViewHolder)ManageSnapshotAAO.getSelectedView(activity).getTag();
		// The tagged view may be stale, so its position is bounds-checked against the current
		// type's list; for example, position 5 in a 5-item list fails and shows the same message
		// as no selection.
		if ((selectedHolder == null) || (selectedHolder.position < 0) || (selectedHolder.position >= ManageSnapshotAAO.getItemLists(activity)[ManageSnapshotAAO.getCurrentType(activity)].size())) {
			MessageUtil.showMessage("TEXT_ERR_PLEASE_SELECT_A_ITEM", Toast.LENGTH_LONG);
		}
		else {
			final SnapshotItem item = (SnapshotItem)ManageSnapshotAAO.getItemLists(activity)[ManageSnapshotAAO.getCurrentType(activity)].get(selectedHolder.position);
			final Camera camera = new Camera();
			camera.nid = ManageSnapshotAAO.getCameraNid(activity);
			final Snapshot theSnapshot = new Snapshot();
			// The selected id is used as the snapshot's creation time, so it must be the
			// createTime of the chosen snapshot.
			theSnapshot.createTime = ManageSnapshotAAO.getSelectedId(activity);
			theSnapshot.cameraId   = camera.nid;
			theSnapshot.filePath   = item.path;
			if (!Camera.isValid(theSnapshot)) {
				// The resource id is passed straight to makeText, so the int overload loads the
				// Can_not_delete string itself.
				Toast.makeText(activity, activity.getResources().getIdentifier("Can_not_delete", "string", activity.getPackageName()), Toast.LENGTH_LONG).show();
			}
			else {
				final DeleteSelectedConfirmListener confirmListener = new DeleteSelectedConfirmListener(activity, selectedHolder.position, theSnapshot);
				// The message joins Confirm_to, a space, the lowercased Delete text and a question
				// mark.
				new ConfirmDialog(
					activity,
					activity.getString(activity.getResources().getIdentifier("Confirm", "string", activity.getPackageName())),
					activity.getString(activity.getResources().getIdentifier("Confirm_to", "string", activity.getPackageName())) + " " + activity.getString(activity.getResources().getIdentifier("Delete", "string", activity.getPackageName())).toLowerCase() + "?",
					activity.getString(activity.getResources().getIdentifier("OK", "string", activity.getPackageName())),
					activity.getString(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName())),
					confirmListener).show();
			}
		}
	}
	
}
