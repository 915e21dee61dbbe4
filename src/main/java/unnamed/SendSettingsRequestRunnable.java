package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ConfigCloudSettingAAO;

import android.util.Log;

/**
 * Reads the camera's event parameters and passes the raw response to checkMotionStatus.
 */
public final class SendSettingsRequestRunnable implements Runnable {
	private ConfigCloudSettingAAO activity;

	public SendSettingsRequestRunnable(ConfigCloudSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			String host = ConfigCloudSettingAAO.getCamera(activity).host;
			int port = ConfigCloudSettingAAO.getCamera(activity).port;
			if (ConfigCloudSettingAAO.isCloudEnabled(activity)) {
				RequestServer rs = AppState.getInstance().getStream(ConfigCloudSettingAAO.getCameraIndex(activity));
				host = "127.0.0.1";
				port = rs.port;
			}
			String response = new HttpFetcher().fetch("http://" + host + ":" + port + Camera.getListCgi() + Camera.getEventGroupParams(),
					ConfigCloudSettingAAO.getCamera(activity).username,
					ConfigCloudSettingAAO.getCamera(activity).password);
			Log.v("okhttp", "response = " + response);
			ConfigCloudSettingAAO.checkMotionStatus(activity, response);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
			MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 1);
		}
	}
}
