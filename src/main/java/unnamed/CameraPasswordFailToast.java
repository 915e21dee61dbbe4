/*
 * Shows a long toast with the setting_pwd_failed string, looked up by name at run time, once
 * CameraPasswordFailPoster hands it to the UI thread.
 */
package unnamed;

import android.widget.Toast;

final class CameraPasswordFailToast
implements Runnable
{
    private CameraPasswordFailPoster owner;

    CameraPasswordFailToast(CameraPasswordFailPoster paramCameraPasswordFailPoster) {
        this.owner = paramCameraPasswordFailPoster;
    }

    @Override
    public final void run() {
        // The activity is reached through two owner links, the poster and then its
        // CameraPasswordRunnable; duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.owner.owner.activity, this.owner.owner.activity.getResources().getIdentifier("setting_pwd_failed", "string", this.owner.owner.activity.getPackageName()), 1).show();
    }
}
