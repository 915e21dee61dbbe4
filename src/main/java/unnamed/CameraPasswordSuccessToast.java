/*
 * Shows a long toast with the setting_pwd_OK string, looked up by name at run time, once
 * CameraPasswordSuccessPoster hands it to the UI thread.
 */
package unnamed;

import android.widget.Toast;

final class CameraPasswordSuccessToast implements Runnable
{
  private CameraPasswordSuccessPoster owner;

  CameraPasswordSuccessToast(CameraPasswordSuccessPoster paramCameraPasswordSuccessPoster)
  {
    this.owner = paramCameraPasswordSuccessPoster;
  }

  @Override
  public final void run() {
    // The activity is reached through the poster's owning CameraPasswordRunnable; duration 1 is
    // Toast.LENGTH_LONG.
    Toast.makeText(this.owner.owner.activity, this.owner.owner.activity.getResources().getIdentifier("setting_pwd_OK", "string", this.owner.owner.activity.getPackageName()), 1).show();
  }
}
