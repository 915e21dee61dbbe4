/*
 * Handles the dialog for taking a camera out of the managed group. Any button except the negative
 * one removes the camera from a CameraGroup carrying the activity's group nid. It then starts
 * ManageCameraAAO again with that groupNID and dismisses the dialog.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageCameraAAO;

import android.content.DialogInterface;
import android.content.Intent;

public final class GroupEditDialogListener implements DialogInterface.OnClickListener {

	private ManageCameraAAO activity;
	private Camera camera;
	
	public GroupEditDialogListener(ManageCameraAAO activity,
			Camera camera) {
		this.activity = activity;
		this.camera = null;
		this.camera = camera;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case -2: // DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			// A new group with only its nid set is what removeCamera is called on.
			CameraGroup group = new CameraGroup();
			group.nid = ManageCameraAAO.getGroupNid(this.activity);
			group.removeCamera(this.camera);
			Intent intent = new Intent();
			intent.putExtra("groupNID", ManageCameraAAO.getGroupNid(this.activity));
			intent.setFlags(67108864);
			intent.setClass(this.activity, ManageCameraAAO.class);
			this.activity.startActivity(intent);
			dialog.dismiss();
			break;
		}
	}
}
