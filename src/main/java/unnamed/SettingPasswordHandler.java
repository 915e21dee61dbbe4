/*
 * Handles the reply to a password change on the user settings screen. It closes the progress
 * dialog and shows a result toast. On success it stores the new password on the edited camera and
 * on every loaded camera that shares its dipsId. Messages are ignored while the screen has no
 * camera, and only what 0 is handled.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.SettingUserActivity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class SettingPasswordHandler extends Handler {
  
  private SettingUserActivity activity = null;
  
  public SettingPasswordHandler(SettingUserActivity activity)
  {
    super();
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    if (SettingUserActivity.getCamera(activity) != null) {
      switch (message.what) {
        case 0: // 응답받은 정보
          if (SettingUserActivity.getProgressDialog(activity).isShowing()) {
            SettingUserActivity.getProgressDialog(activity).cancel();
          }
          if (message.obj != null)
          {
        	Log.d("zzz", "set_pwd: OK");
            // obj is cast to String, and only the exact reply "OK\r\n" counts as success.
            if (((String) message.obj).equals("OK\r\n")) {
              // A duration of 1 is Toast.LENGTH_LONG; the message is a string resource looked up
              // by name.
              Toast.makeText(this.activity, this.activity.getResources().getIdentifier("setting_pwd_OK", "string",
                          this.activity.getPackageName()),
                  1).show();
              
              // The new password is read from the edit field when the reply arrives, then written
              // through modifyCamera.
              SettingUserActivity.getCamera(activity).setPassword(SettingUserActivity.getNewPasswordEdit(activity).getText().toString());
              SettingUserActivity.getCamera(activity).modifyCamera();
              
              // Propagate the new password to every loaded camera with the same DIPS id
              Camera[] cams = AppState.getInstance().cameras;
              if( cams != null ) {
                for( int i = 0; i < cams.length; i++ ) {
                 Camera acam = cams[i];
                 if( acam != null ) {
                  // Matching is by dipsId, so every loaded entry for the same device gets the new
                  // password in memory.
                  if(acam.dipsId.equals(SettingUserActivity.getCamera(activity).dipsId)){
                   acam.setPassword(SettingUserActivity.getCamera(activity).password);
                  }
                 }
                }
               }
              
            } else {
            	Toast.makeText(this.activity, this.activity.getResources().getIdentifier("setting_pwd_failed", "string",
                                this.activity.getPackageName()),
                        1).show();
            }
          } else {
        	// A null obj is reported as a disconnect, and the password is not changed.
        	Toast.makeText(this.activity, "IP camera disconnect!", 1).show();
          }
          break;
      }
    }
  }
}
