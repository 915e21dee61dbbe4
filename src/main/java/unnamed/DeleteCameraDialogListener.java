package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageCameraAAO;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

public final class DeleteCameraDialogListener implements DialogInterface.OnClickListener {

	private ManageCameraAAO activity;

	private Camera camera = null;

	public DeleteCameraDialogListener(ManageCameraAAO activity, Camera camera) {
		this.activity = activity;
		this.camera = camera;
	}

	@Override
	public final void onClick(DialogInterface dialog, int buttonId) {
		switch (buttonId) {
		// Only the negative button keeps the camera. Any other id deletes it.
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		case DialogInterface.BUTTON_POSITIVE:
		default:
			// The camera is removed through a group that carries only the listed group's nid.
			CameraGroup group = new CameraGroup();
			group.nid = ManageCameraAAO.getGroupNid(activity);
			group.removeCamera(camera);
			Intent intent = new Intent();
			// With CLEAR_TOP, the camera manager is started again without the deleted camera.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("groupNID", ManageCameraAAO.getGroupNid(activity));
			intent.setClass(activity, ManageCameraAAO.class);
			activity.startActivity(intent);
			Log.d(activity.getString(
					activity.getResources().getIdentifier("APP_NAME", "string", activity.getPackageName())),
					"Delete a camera.");
			dialog.dismiss();
			break;
		}
	}
}
