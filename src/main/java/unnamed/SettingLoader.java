package unnamed;

import a.m.angel.android.AudioSettingAAO;
import a.m.angel.android.Camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Reads the camera's audio detection and event parameters and passes the reply to
 * checkDetectionState. A failure reloads on the main thread while the counter is below 6.
 */
public final class SettingLoader implements Runnable {
	final AudioSettingAAO activity;

	public SettingLoader(AudioSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			HttpFetcher fetcher = new HttpFetcher();
			String host = AudioSettingAAO.getCamera(activity).host;
			int port = AudioSettingAAO.getCamera(activity).port;
			if (AudioSettingAAO.isEnabled(activity)) {
				RequestServer server = AppState.getInstance().getStream(AudioSettingAAO.getCameraIndex(activity));
				host = "127.0.0.1";
				port = server.port;
			}
			String response = fetcher.fetch("http://" + host + ":" + port + Camera.getListCgi()
					+ Camera.getEventGroup() + ",EventDetection.AudioDetection",
					AudioSettingAAO.getCamera(activity).username,
					AudioSettingAAO.getCamera(activity).password);
			AudioSettingAAO.resetCounter(activity, 0);
			Log.v("okhttp", "response = " + response);
			AudioSettingAAO.checkDetectionState(activity, response);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (AudioSettingAAO.getCounter(activity) < 6) {
						Log.v("dev_cgi", "getParam retry " + AudioSettingAAO.getCounter(activity) + " times");
						AudioSettingAAO.incrementCounter(activity);
						AudioSettingAAO.runBackgroundTask(activity);
					} else {
						Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(
								"TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
