/*
 * Posted to the main looper by WifiPasswordSender after a camera is found; like
 * WifiFoundStateRunnable, it moves the activity to step 4.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

final class WifiPasswordDoneRunnable implements Runnable {
    private WifiPasswordSender owner;
    
    WifiPasswordDoneRunnable(WifiPasswordSender sender) {
        owner = sender;
    }

    @Override
    public final void run() {
        V7AddCameraActivity.showStepFor(owner.activity, 4);
    }
}
