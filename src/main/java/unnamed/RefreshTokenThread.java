package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.CloudRecordDateAAO;

import android.util.Log;

/**
 * Offline path: the Google account picked by the user must be the one bound to the camera
 * (Google.UserID). Sends 1 to the screen's handler when it is, so the folder list is requested
 * with the camera's stored refresh token; 0 otherwise.
 */
public final class RefreshTokenThread extends Thread {
	private CloudRecordDateAAO recordDate;
	private String account;

	public RefreshTokenThread(CloudRecordDateAAO result, String account) {
		this.recordDate = result;
		this.account = account;
	}

	@Override
	public final void run() {
		int result = 0;
		try {
			Camera camera = CloudRecordDateAAO.getCamera(recordDate);
			String userId = camera.loadSysProps().getProperty("Google.UserID", "");
			Log.d("zzz_cloudrecdate", "refresh_token: picked=" + account + ", bound=" + userId);
			if (account != null && account.equalsIgnoreCase(userId)) {
				result = 1;
			}
			else {
				MessageUtil.showMessage("Account_Not_Bind", 1);
			}
		}
		catch (Exception e) {
			Log.e("zzz_cloudrecdate", "refresh_token: e=" + Log.getStackTraceString(e));
		}
		CloudRecordDateAAO.getHandler(recordDate).sendMessage(CloudRecordDateAAO.getHandler(recordDate).obtainMessage(result, null));
	}
}
