package unnamed;

import a.m.angel.android.ConfigYoutubeAAO;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Gets a YouTube authorization for the picked account from the device's account manager and binds
 * the account to the camera (user ID and authorization). When the user still has to grant access,
 * the grant screen is opened under request code 2, which runs this again.
 */
public final class CloudAuthThread2 extends Thread {
	private ConfigYoutubeAAO activity;
	private String user;

	public CloudAuthThread2(ConfigYoutubeAAO activity, String user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public final void run() {
		try {
			Bundle result = AccountManager.get(activity).getAuthToken(new Account(user, "com.google"),
					"oauth2:https://www.googleapis.com/auth/youtube", null, false, null, null).getResult();
			Intent grant = (Intent) result.getParcelable(AccountManager.KEY_INTENT);
			if (grant != null) {
				activity.startActivityForResult(grant, 2);
				return;
			}
			String auth = result.getString(AccountManager.KEY_AUTHTOKEN);
			ConfigYoutubeAAO.setUserLabel(activity, user);
			ConfigYoutubeAAO.getCamera(activity).getRequestTask().setCloudUserID(ConfigYoutubeAAO.getCallback(activity), user, auth);
		}
		catch (Exception e) {
			Log.e("zzz", "youtube: auth: e=" + Log.getStackTraceString(e));
			MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
		}
	}
}
