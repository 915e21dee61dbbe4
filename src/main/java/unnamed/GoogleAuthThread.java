package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ListEventRecAAO;

import android.util.Log;

/**
 * Offline path: the Google account picked by the user must be the one bound to the camera
 * (Google.UserID). Reports 1 to the activity's handler when it is, so the lists are requested
 * with the camera's stored refresh token; 0 otherwise.
 */
public final class GoogleAuthThread extends Thread {
	private ListEventRecAAO activity;
	private String username;

	public GoogleAuthThread(ListEventRecAAO activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void run() {
		int result = 0;
		try {
			Camera camera = ListEventRecAAO.getCamera(activity);
			String userId = camera.loadSysProps().getProperty("Google.UserID", "");
			Log.d("zzz_listeverec", "google_auth: picked=" + username + ", bound=" + userId);
			if (username != null && username.equalsIgnoreCase(userId)) {
				result = 1;
			}
			else {
				MessageUtil.showMessage("Account_Not_Bind", 1);
			}
		}
		catch (Exception e) {
			Log.e("zzz_listeverec", "google_auth: e=" + Log.getStackTraceString(e));
		}
		ListEventRecAAO.getUiHandler(activity).sendEmptyMessage(result);
	}
}
