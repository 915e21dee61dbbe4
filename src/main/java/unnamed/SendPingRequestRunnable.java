package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ConfigCloudSettingAAO;

import android.util.Log;

/**
 * Uploads the on/off state of the enable row with its event settings, then tells the user whether
 * the camera accepted it.
 */
public final class SendPingRequestRunnable implements Runnable {
	private ConfigCloudSettingAAO activity;

	public SendPingRequestRunnable(ConfigCloudSettingAAO activity) {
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
			String status = ConfigCloudSettingAAO.getStatus(activity);
			String response = new HttpFetcher().fetch("http://" + host + ":" + port + Camera.getUpdateCgi()
					+ Camera.getMotionCellEnableParam() + status
					+ Camera.getSwInputParam() + (status.equals("yes") ? "M0" : "")
					+ "&Event.E0.Enabled=yes",
					ConfigCloudSettingAAO.getCamera(activity).username,
					ConfigCloudSettingAAO.getCamera(activity).password);
			Log.v("okhttp", "response = " + response);
			// Any response containing "OK" counts as success.
			MessageUtil.showMessage(response.indexOf("OK") != -1 ? "SettingSuccess" : "SettingFailed", 1);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
			MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 1);
		}
	}
}
