/*
 * Runs on the main thread after WaitForCameraRunnable has missed three times. It dismisses the
 * wait dialog only if that dialog exists and is showing, then shows the
 * TXT_ADD_CAM_STEP_CAM_NOT_IN_LOCAL string in a toast of duration 1, which is Toast.LENGTH_LONG.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.widget.Toast;

final class CameraNotFoundRunnable implements Runnable {
    private WaitForCameraRunnable owner;
    CameraNotFoundRunnable(WaitForCameraRunnable v7b) {
        owner = v7b;
    }

    @Override
    public final void run() {
        if (V7AddCameraActivity.getWaitDialog(owner.activity) != null && V7AddCameraActivity.getWaitDialog(owner.activity).isShowing()) {
            V7AddCameraActivity.getWaitDialog(owner.activity).dismiss();
        }
        Toast.makeText(owner.activity, owner.activity.getString(owner.activity.getResources().
                        getIdentifier("TXT_ADD_CAM_STEP_CAM_NOT_IN_LOCAL", "string", owner.activity.getPackageName())), 1).show();
    }
}
