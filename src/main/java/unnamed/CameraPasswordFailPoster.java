/*
 * Runs on the main looper after a camera password change fails and forwards a
 * CameraPasswordFailToast to the add-camera activity's UI thread.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

final class CameraPasswordFailPoster
implements Runnable {
    /**
     * The toast reaches the activity through this link and then the runnable's own activity field.
     */
    final CameraPasswordRunnable owner;

    CameraPasswordFailPoster(CameraPasswordRunnable paramCameraPasswordRunnable) {
        this.owner = paramCameraPasswordRunnable;
    }

    @Override
    public final void run() {
        V6AddCameraActivity.getInstance().runOnUiThread(new CameraPasswordFailToast(this));
    }
}
