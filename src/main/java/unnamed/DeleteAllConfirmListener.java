/*
 * Acts on the delete-all confirmation. Any button except the negative one runs checkCamera on a
 * Camera set to the current camera id. It then relaunches ManageSnapshotAAO for that camera and
 * dismisses the dialog.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageSnapshotAAO;

import android.content.DialogInterface;
import android.content.Intent;

public final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
		
		private ManageSnapshotAAO activity;
		
		DeleteAllConfirmListener(final ManageSnapshotAAO anActivity) {
			super();
			this.activity = anActivity;
		}
		
		@Override
		public final void onClick(final DialogInterface dialog, final int which) {
			switch (which) {
			// The negative button returns without calling dismiss here.
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			default:
				final Camera camera = new Camera();
				camera.nid = ManageSnapshotAAO.getCameraNid(activity);
				camera.checkCamera();
				final Intent intent = new Intent();
				intent.putExtra("cameraNID", ManageSnapshotAAO.getCameraNid(activity));
				// CLEAR_TOP brings back the existing snapshot screen so its list reflects the
				// change.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(activity, ManageSnapshotAAO.class);
				activity.startActivity(intent);
				dialog.dismiss();
			}
		}
		
	}
