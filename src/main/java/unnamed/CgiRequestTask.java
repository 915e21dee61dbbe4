package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ConfigEventScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Reads the camera's event group and hands the reply to the screen's handler. A failure reloads on
 * the main thread while the step count is below 6.
 */
public final class CgiRequestTask implements Runnable {
	final ConfigEventScheduleAAO activity;

	public CgiRequestTask(ConfigEventScheduleAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			HttpFetcher fetcher = new HttpFetcher();
			String host = ConfigEventScheduleAAO.getCamera(activity).host;
			int port = ConfigEventScheduleAAO.getCamera(activity).port;
			if (ConfigEventScheduleAAO.isEnabled(activity)) {
				RequestServer server = AppState.getInstance().getStream(ConfigEventScheduleAAO.getCameraIndex(activity));
				host = "127.0.0.1";
				port = server.port;
			}
			String response = fetcher.fetch("http://" + host + ":" + port + Camera.getListCgi() + Camera.getEventGroup(),
					ConfigEventScheduleAAO.getCamera(activity).username, ConfigEventScheduleAAO.getCamera(activity).password);
			ConfigEventScheduleAAO.resetStep(activity, 0);
			Log.v("okhttp", "response = " + response);
			ConfigEventScheduleAAO.postMessage(activity, response);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (ConfigEventScheduleAAO.getStep(activity) < 6) {
						Log.v("dev_cgi", "getParam retry " + ConfigEventScheduleAAO.getStep(activity) + " times");
						ConfigEventScheduleAAO.getAndIncrementStep(activity);
						ConfigEventScheduleAAO.startLoadingFor(activity);
					} else {
						Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(
								"TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
