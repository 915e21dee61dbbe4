/*
 * On a long press, toggles the row's selection as a tap would and then opens an image viewer with
 * ACTION_VIEW on a file. Type 1 uses the pressed item's path. Any other type rebuilds a Snapshot
 * from the selected id and camera id and uses its refreshed file path.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public final class SnapshotItemLongClickListener implements View.OnLongClickListener {
		
		private ManageSnapshotAAO activity;
		
		public SnapshotItemLongClickListener(final ManageSnapshotAAO anActivity) {
			super();
			this.activity = anActivity;
		}
		
		@Override
		public final boolean onLongClick(final View view) {
			final SnapshotViewHolder holder = (SnapshotViewHolder)view.getTag();
			final int position = holder.position;
			view.getId();
			activity.toggleSelection(view, position);
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			switch (ManageSnapshotAAO.getCurrentType(activity)) {
			case 1:
				try {
					intent.setDataAndType(Uri.fromFile(new File(((SnapshotItem)ManageSnapshotAAO.getItemLists(activity)[ManageSnapshotAAO.getCurrentType(activity)].get(holder.position)).path)), "image/*");
				} catch (Exception excp) {
					// If the lookup fails, for example because the position is out of range, it
					// shows an error and consumes the press without launching.
					MessageUtil.showMessage("TEXT_ERR_NO_DATA", Toast.LENGTH_LONG);
					return true;
				}
				break;
			default:
				final Snapshot snapshotSpec = new Snapshot();
				// This branch uses the activity's selected id, not the pressed row's position.
				snapshotSpec.createTime = ManageSnapshotAAO.getSelectedId(activity);
				snapshotSpec.cameraId   = ManageSnapshotAAO.getCameraNid(activity);
				snapshotSpec.refresh();
				intent.setDataAndType(Uri.fromFile(new File(snapshotSpec.filePath)), "image/*");
			}
			activity.startActivity(intent);
			// Returning true consumes the long press so no ordinary click follows.
			return true;
		}
		
	}
