package unnamed;

import a.m.angel.android.ConfigCloudRecAAO;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Gets a Google Drive authorization for the picked account from the device's account manager and
 * binds the account to the camera (user ID and authorization). When the user still has to grant
 * access, the grant screen is opened under request code 2, which runs this again.
 */
public final class CloudTokenRefresher extends Thread {
	private ConfigCloudRecAAO activity;
	private String user;

	public CloudTokenRefresher(ConfigCloudRecAAO activity, String user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public final void run() {
		try {
			Bundle result = AccountManager.get(activity).getAuthToken(new Account(user, "com.google"),
					"oauth2:https://www.googleapis.com/auth/drive", null, false, null, null).getResult();
			Intent grant = (Intent) result.getParcelable(AccountManager.KEY_INTENT);
			if (grant != null) {
				activity.startActivityForResult(grant, 2);
				return;
			}
			String auth = result.getString(AccountManager.KEY_AUTHTOKEN);
			ConfigCloudRecAAO.updateUserLabel(activity, user);
			ConfigCloudRecAAO.getCamera(activity).getRequestTask().setCloudUserID(ConfigCloudRecAAO.getCallback(activity), user, auth);
		}
		catch (Exception e) {
			Log.e("zzz", "cfg_cld_rec: auth: e=" + Log.getStackTraceString(e));
			MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
		}
	}
}
