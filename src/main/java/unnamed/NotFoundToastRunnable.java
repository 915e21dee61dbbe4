/*
 * Posted to the main looper by LocalSearchWaiter after all three searches fail. It dismisses the
 * loading dialog only if one exists and is showing, then shows the long not-in-local toast. The
 * wizard page is left unchanged.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.widget.Toast;

final class NotFoundToastRunnable implements Runnable {
    private LocalSearchWaiter owner;

    NotFoundToastRunnable(LocalSearchWaiter owner) { this.owner = owner; }

    public final void run() {
        if (V6AddCameraActivity.getLoadingDialog(owner.activity) != null) {
            if (V6AddCameraActivity.getLoadingDialog(owner.activity).isShowing()) {
                V6AddCameraActivity.getLoadingDialog(owner.activity).dismiss();
            }
        }
        Toast.makeText(
                owner.activity,
                owner.activity.getString(owner.activity.getResources()
                        .getIdentifier(
                                "TXT_ADD_CAM_STEP_CAM_NOT_IN_LOCAL",
                                "string",
                                owner.activity.getPackageName())),
                Toast.LENGTH_LONG).show();
    }
}
