/*
 * Deletes once the user confirms. It walks the current type's items from last to first. Each
 * selected item gets its flag cleared, Camera.cleanupJob run on its snapshot, and its removal from
 * the list. Afterwards it resets the selection and tells the adapter to redraw.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageSnapshotAAO;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

public final class DeleteSelectedConfirmListener implements DialogInterface.OnClickListener {
		
		private ManageSnapshotAAO activity;
		
		DeleteSelectedConfirmListener(final ManageSnapshotAAO anActivity, final int selectedPosition, final Snapshot theSnapshot) {
			super();
			this.activity = anActivity;
		}
		
		@Override
		public final void onClick(final DialogInterface dialog, final int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			default:
				new Camera().nid = ManageSnapshotAAO.getCameraNid(activity);
				// Counting down keeps the indexes still to visit valid after remove(idx); for
				// example, with items 0 to 4, removing 3 leaves 0 to 2 where they were.
				for (int idx = ManageSnapshotAAO.getAdapters(activity)[ManageSnapshotAAO.getCurrentType(activity)].getCount() - 1; idx >= 0; --idx) {
					final SnapshotItem item = (SnapshotItem)ManageSnapshotAAO.getItemLists(activity)[ManageSnapshotAAO.getCurrentType(activity)].get(idx);
					if (item.selected == SnapshotItem.ITEM_SELECTED) {
						SnapshotItem.setSelected(item, SnapshotItem.ITEM_NOT_SELECTED);
						Log.v("jim_snapshot", "item " + idx + " deleted");
						File anyFile = new File(item.path);
						try {
							// If cleanupJob throws, the item stays in the list but is already
							// unselected, so it is not retried on a later pass.
							Camera.cleanupJob(item.snapshot);
							ManageSnapshotAAO.getItemLists(activity)[ManageSnapshotAAO.getCurrentType(activity)].remove(idx);
						} catch (Exception excp) {
							// ignored
						}
					}
				}
				// A selected id of 0 is what the delete and view listeners treat as nothing
				// selected.
				ManageSnapshotAAO.resetSelectedId(activity, 0L);
				ManageSnapshotAAO.clearSelectedView(activity, null);
				ManageSnapshotAAO.getAdapters(activity)[ManageSnapshotAAO.getCurrentType(activity)].notifyDataSetChanged();
				dialog.dismiss();
			}
		}
		
	}
