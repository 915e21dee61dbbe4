/*
 * Searches for a local camera up to three times, one second apart, then reports the outcome on the
 * main thread. A hit marks the scan done and posts DismissProgressRunnable; three misses post
 * CameraNotFoundRunnable instead.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;

public final class WaitForCameraRunnable implements Runnable {


    /**
     * Package-private so the posted runnables can reach the activity through their owner.
     */
    final V7AddCameraActivity activity;
    public WaitForCameraRunnable(V7AddCameraActivity V7A) {
        activity = V7A;
    }

    @Override
    public final void run() {
        for (int retryCount = 0; retryCount < 3; retryCount++) {
            if (V7AddCameraActivity.searchLocalCameras(activity)) {
                V7AddCameraActivity.setScanDone(activity, true);
                // Posting to the main looper makes the dialog and step changes run on the UI
                // thread, whatever thread runs this loop.
                new Handler(activity.getMainLooper()).post(new DismissProgressRunnable(this));
                return;
            } else {
                try {
                    // The pause follows every miss, the third included, so failure is reported
                    // after about three seconds plus search time; an interrupt is swallowed and
                    // the loop goes on.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }
        new Handler(activity.getMainLooper()).post(new CameraNotFoundRunnable(this));
    }
}
