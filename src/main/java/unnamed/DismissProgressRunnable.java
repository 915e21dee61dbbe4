/*
 * Posted to the main thread once WaitForCameraRunnable finds a local camera. It closes the wait
 * dialog if present and showing, then moves the wizard to step 4, where new passwords are entered.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

final class DismissProgressRunnable implements Runnable {
    private WaitForCameraRunnable owner;

    DismissProgressRunnable(WaitForCameraRunnable v7b) {
        owner = v7b;
    }

    @Override
    public final void run() {
        if (V7AddCameraActivity.getWaitDialog(owner.activity) != null && V7AddCameraActivity.getWaitDialog(owner.activity).isShowing()) {
            V7AddCameraActivity.getWaitDialog(owner.activity).dismiss();
        }
        V7AddCameraActivity.showStepFor(owner.activity, 4);
    }
}
