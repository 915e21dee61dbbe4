/*
 * Changes the camera's admin password on a worker thread by calling the camera's usrgrp.cgi update
 * action with the new password from the activity's edit field. The request authenticates with the
 * camera's stored username and password. A reply containing OK posts UserPasswordSuccessRunnable
 * to the main looper, any other reply posts UserPasswordFailRunnable, and an exception posts
 * UserPasswordErrorRunnable.
 */
package unnamed;

import a.m.panotube.android.SettingUserActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URLEncoder;

public final class UserPasswordRunnable implements Runnable
{
  final SettingUserActivity activity;

  public UserPasswordRunnable(SettingUserActivity settinguseractivity)
  {
    this.activity = settinguseractivity;
  }

  @Override
  public final void run()
  {
    try
    {
	  HttpFetcher httpfetcher = new HttpFetcher();
	  String host = SettingUserActivity.getCamera(this.activity).host;
	  int port = SettingUserActivity.getCamera(this.activity).port;
	  // remote cameras are reached through a local port
	  if (SettingUserActivity.isRemoteCamera(this.activity)) {
		RequestServer rs = AppState.getInstance().getStream(SettingUserActivity.getCameraIndex(this.activity));
		host = "127.0.0.1";
        // For example, camera index 2 uses the port of AppState stream 2 on the loopback host
        // instead of the camera's own address.
        port = rs.port;
	  }
	  // The new password is read from the edit field on this worker thread and URL-encoded as
	  // UTF-8, while user, group and subgroup are fixed values.
	  StringBuffer URL = new StringBuffer("http://").append(host).append(":").append(Integer.toString(port)).append("/usrgrp.cgi?action=update").append("&user=admin").append("&pwd=").append(URLEncoder.encode(SettingUserActivity.getNewPasswordEdit(this.activity).getText().toString(), "UTF-8")).append("&grp=administrator").append("&sgrp=ptz");
	  String str = httpfetcher.fetch(URL.toString(), SettingUserActivity.getCamera(this.activity).username, SettingUserActivity.getCamera(this.activity).password);
	  Log.v("okhttp", "response = " + str);
	  // Any reply containing OK counts as success; a null reply throws here and is reported
	  // through the error runnable.
	  if (str.indexOf("OK") != -1) {
	    Handler local1 = new Handler(Looper.getMainLooper());
	    UserPasswordSuccessRunnable localUserPasswordSuccessRunnable = new UserPasswordSuccessRunnable(this);
	    local1.post(localUserPasswordSuccessRunnable);
	    return;
	  }
	  Handler local2 = new Handler(Looper.getMainLooper());
	  UserPasswordFailRunnable localUserPasswordFailRunnable = new UserPasswordFailRunnable(this);
	  local2.post(localUserPasswordFailRunnable);
	  return;
	}
	catch (Exception e)
	{
	  Log.v("okhttp", "e = " + Log.getStackTraceString(e));
	  Handler local3 = new Handler(Looper.getMainLooper());
	  UserPasswordErrorRunnable localUserPasswordErrorRunnable = new UserPasswordErrorRunnable(this);
	  local3.post(localUserPasswordErrorRunnable);
	}
  }
}
