/*
 * Posted to the main looper by LocalSearchWaiter after a local search succeeds. It dismisses the
 * loading dialog only if one exists and is showing, then moves the wizard to page 4.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

final class DismissAndStepFourRunnable implements Runnable {
    private LocalSearchWaiter owner;

    DismissAndStepFourRunnable(LocalSearchWaiter owner) {
        this.owner = owner;
    }

    public final void run() {
        if (V6AddCameraActivity.getLoadingDialog(owner.activity) != null) {
            if (V6AddCameraActivity.getLoadingDialog(owner.activity).isShowing()) {
                V6AddCameraActivity.getLoadingDialog(owner.activity).dismiss();
            }
        }
        V6AddCameraActivity.goToPage(owner.activity, 4);
    }
}
