/*
 * Runs the local camera search up to three times, sleeping one second after each miss, and reports
 * the outcome through runnables posted to the main looper.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.os.Handler;

public final class LocalSearchWaiter implements Runnable {
    final V6AddCameraActivity activity;

    public LocalSearchWaiter(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The sleep also follows the third miss, so a full failure takes three attempts plus about
        // three seconds before the not-found toast is posted.
        for (int i = 0; i < 3; i++) {
            if (V6AddCameraActivity.searchLocalCamera(activity)) {
                V6AddCameraActivity.setLocalSearchDone(activity, true);
                new Handler(activity.getMainLooper())
                        .post(new DismissAndStepFourRunnable(this));
                return;
            }
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
        new Handler(activity.getMainLooper()).post(new NotFoundToastRunnable(this));
    }
}
