/*
 * Handles the answer in the delete-camera dialog. The negative button (-2,
 * DialogInterface.BUTTON_NEGATIVE) returns at once. Any other button removes the camera from the
 * current group, sets the selected slot's auth state to 0, and flags the live view for restart. It
 * then relaunches MainmenuActivity for the same group and dismisses the dialog.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.content.DialogInterface;
import android.content.Intent;

// item删除命令的响应函数
public final class ConfirmClickListener3 implements DialogInterface.OnClickListener {
	
	private MainmenuActivity activity;
	private Camera camera;
	
    public ConfirmClickListener3(MainmenuActivity mainmenuActivity, Camera camera2) {
        activity = mainmenuActivity;
        camera = null;
        camera = camera2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case -2:
                return;
            default:
                CameraGroup cameraGroup = new CameraGroup();
                // The new CameraGroup gets only the current group nid before removeCamera runs on
                // it.
                cameraGroup.nid = MainmenuActivity.getGroupId(activity);
                cameraGroup.removeCamera(camera);
                AppState appState = AppState.getInstance();
                CameraState cameraState = null;
                if (appState != null) {
                    cameraState = appState.getSlot(MainmenuActivity.getSelectedIndex(activity));
                }
                if (cameraState == null) {
                    cameraState = new CameraState();
                }
                cameraState.authState = 0;
                activity.restartLiveView = true;
                Intent intent = new Intent();
                intent.putExtra("groupNID", MainmenuActivity.getGroupId(activity));
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. An existing MainmenuActivity is
                // brought forward and the activities above it are closed, instead of a second copy
                // being stacked.
                intent.setFlags(67108864);
                intent.setClass(activity, a.m.panotube.android.MainmenuActivity.class);
                activity.startActivity(intent);
                MainmenuActivity.setReturning(activity, false);
                dialogInterface.dismiss();
                return;
        }
    }
}
