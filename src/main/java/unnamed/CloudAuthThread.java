package unnamed;

import a.m.angel.android.ConfigCloudAAO;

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
public final class CloudAuthThread extends Thread {
	private ConfigCloudAAO activity;
	private String user;

	public CloudAuthThread(ConfigCloudAAO activity, String user) {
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
			ConfigCloudAAO.setCloudUser(activity, user);
			ConfigCloudAAO.showUserText(activity, user);
			ConfigCloudAAO.getCamera(activity).getRequestTask().setCloudUserID(ConfigCloudAAO.getCloudCallback(activity), user, auth);
		}
		catch (Exception e) {
			Log.e("zzz_configcloud", "cld_auth: e=" + Log.getStackTraceString(e));
			MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
		}
	}
}
