/*
 * Handles the camera request task's results for the cloud screen. A null user-id result asks the
 * request task again, up to ten times, before a failure message. A good result posts the part
 * after the first '=' to the main thread. A settings result dismisses the progress dialog either
 * way, and only an "OK" reply posts the success notice and saves the local settings.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;

import android.os.Handler;
import android.os.Looper;

import unnamed.ConfigCloudUsernameUpdater;
import unnamed.MessageUtil;
import unnamed.RequestInfo;
import unnamed.SettingSuccessRunnable;

public class ConfigCloudCallback extends RequestCameraTask.Callback {

	public final ConfigCloudAAO activity;

	/**
	 * Counts consecutive null user-id results on this callback; with numRetry++ < 10, counts 0 to
	 * 9 retry and the eleventh null fails. Only a success resets it.
	 */
	private int numRetry = 0;

	ConfigCloudCallback(ConfigCloudAAO activity) {
		super();
		this.activity = activity;
	}

	//the user ID is the part of the result after '='
	//=====================================================
	@Override
	public int onGetCloudUserID(RequestInfo rt, String result) {
		if (result == null) {
			if (numRetry++ <10) {
				if (ConfigCloudAAO.getCamera(this.activity) == null)
					return -1;
				ConfigCloudAAO.getCamera(this.activity).getRequestTask().getCloudUserID(this);
				return -1;
			} else {
				MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN",1);
				return -1;
			}
		}
		//success. strip token name
		numRetry=0;

		// The value after the first '=' is taken, so "UserID=abc123" gives "abc123"; with no '='
		// nothing is posted and 0 is still returned.
		int lastIdx = result.indexOf('=');
		if (lastIdx >=0) {
			String uID = result.substring(lastIdx + 1);
			//update view
			Handler h = new Handler( Looper.getMainLooper() );
	    	h.post(new ConfigCloudUsernameUpdater(this.activity,uID) );

		}

		return 0;
	}

	@Override
	public int onSetCloudRecSettings(RequestInfo rt, String result) {
		// A null reply fails, and any reply containing "OK" anywhere succeeds.
		if (result == null || !result.contains("OK")) {
			MessageUtil.showMessage("TEXT_ERR_FAILED",1);
			//close the progress
			if (ConfigCloudAAO.getProgressDialog(this.activity) != null && ConfigCloudAAO.getProgressDialog(this.activity).isShowing() )
				ConfigCloudAAO.getProgressDialog(this.activity).dismiss();
		} else {
			//close the progress
			if (ConfigCloudAAO.getProgressDialog(this.activity) != null && ConfigCloudAAO.getProgressDialog(this.activity).isShowing() )
				ConfigCloudAAO.getProgressDialog(this.activity).dismiss();
			Handler h = new Handler( Looper.getMainLooper() );
	    	h.post(new SettingSuccessRunnable(ConfigCloudCallback.this));
			this.activity.saveSettings();
		}
		return 0;
	}

}
