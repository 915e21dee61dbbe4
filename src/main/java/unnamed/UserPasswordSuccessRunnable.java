/*
 * Runs on the main looper after the camera accepts a new admin password. It closes the progress
 * dialog, shows the setting_pwd_OK toast, and stores the edit field's text as the camera's
 * password, saving it through modifyCamera. It then spreads that password to the shared cameras in
 * AppState.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.SettingUserActivity;

import android.widget.Toast;

final class UserPasswordSuccessRunnable implements Runnable
{
  private UserPasswordRunnable owner;

  UserPasswordSuccessRunnable(UserPasswordRunnable paramUserPasswordRunnable)
  {
    this.owner = paramUserPasswordRunnable;
  }

  @Override
  public final void run()
  {
    if (SettingUserActivity.getProgressDialog(this.owner.activity).isShowing())
      SettingUserActivity.getProgressDialog(this.owner.activity).cancel();
    Toast.makeText(this.owner.activity, this.owner.activity.getResources().getIdentifier("setting_pwd_OK", "string", this.owner.activity.getPackageName()), 1).show();
    SettingUserActivity.getCamera(this.owner.activity).setPassword(SettingUserActivity.getNewPasswordEdit(this.owner.activity).getText().toString());
    SettingUserActivity.getCamera(this.owner.activity).modifyCamera();
    AppState app = AppState.getInstance();
    Camera[] cams = app.cameras;
    // Without a shared camera array, only the activity's own camera is updated.
    if (cams == null)
      return;
    // update every open camera with the same id
    for (int i = 0; i < cams.length; i++)
    {
      Camera cam = cams[i];
      // Cameras are matched by DIPS id, and each gets the password just stored on the activity's
      // camera.
      if ((cam == null) || (!cam.dipsId.equals(SettingUserActivity.getCamera(this.owner.activity).dipsId)))
        continue;
      cam.setPassword(SettingUserActivity.getCamera(this.owner.activity).password);
    }
  }
}
