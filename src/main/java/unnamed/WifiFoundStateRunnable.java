/*
 * Posted to the main looper by WifiSearchThread once a camera is found; it moves the activity to
 * step 4.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

final class WifiFoundStateRunnable implements Runnable {
    private WifiSearchThread thread;
    
    WifiFoundStateRunnable(WifiSearchThread runnable) {
        this.thread = runnable;
    }

    @Override
    public final void run() {
        V7AddCameraActivity.showStepFor(thread.activity, 4);
    }
}
