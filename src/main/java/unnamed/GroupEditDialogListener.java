package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageCameraAAO;

import android.content.DialogInterface;
import android.content.Intent;

public final class GroupEditDialogListener implements DialogInterface.OnClickListener {

	private ManageCameraAAO activity;
	private Camera camera;
	
	public GroupEditDialogListener(ManageCameraAAO paramManageCameraAAO,
			Camera paramCamera) {
		this.activity = paramManageCameraAAO;
		this.camera = null;
		this.camera = paramCamera;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Any button other than negative removes the camera from the current group.
		switch (paramInt) {
		case -2: // DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			// A fresh CameraGroup with only nid set is used for the removal.
			CameraGroup localCameraGroup = new CameraGroup();
			localCameraGroup.nid = ManageCameraAAO.getGroupNid(this.activity);
			localCameraGroup.removeCamera(this.camera);
			Intent localIntent = new Intent();
			localIntent.putExtra("groupNID", ManageCameraAAO.getGroupNid(this.activity));
			// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing ManageCameraAAO is reused
			// with the group id.
			localIntent.setFlags(67108864);
			localIntent.setClass(this.activity, ManageCameraAAO.class);
			this.activity.startActivity(localIntent);
			paramDialogInterface.dismiss();
			break;
		}
	}
}
