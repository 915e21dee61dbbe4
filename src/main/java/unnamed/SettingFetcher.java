package unnamed;

import a.m.angel.android.AudioSettingAAO;
import a.m.angel.android.Camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Uploads the audio detection on/off state (input 0 when on) with the event enabled. The reply
 * goes to the handler as what 1; a failure resends while the counter is below 6.
 */
public final class SettingFetcher implements Runnable {
	final AudioSettingAAO activity;

	public SettingFetcher(AudioSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		try {
			HttpFetcher fetcher = new HttpFetcher();
			String host = AudioSettingAAO.getCamera(activity).host;
			int port = AudioSettingAAO.getCamera(activity).port;
			if (AudioSettingAAO.isEnabled(activity)) {
				RequestServer server = AppState.getInstance().getStream(AudioSettingAAO.getCameraIndex(activity));
				host = "127.0.0.1";
				port = server.port;
			}
			String status = AudioSettingAAO.getStatus(activity);
			String response = fetcher.fetch("http://" + host + ":" + port + Camera.getUpdateCgi()
					+ Camera.getAudioDetectionParam() + status
					+ Camera.getAdInputParam() + (status.equals("yes") ? "0" : "")
					+ "&Event.E0.Enabled=yes",
					AudioSettingAAO.getCamera(activity).username,
					AudioSettingAAO.getCamera(activity).password);
			AudioSettingAAO.resetCounter(activity, 0);
			msg.what = 1;
			msg.obj = response.indexOf("OK") != -1 ? "SettingSuccess" : "SettingFailed";
			activity.handler.sendMessage(msg);
			Log.v("okhttp", "response = " + response);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (AudioSettingAAO.getCounter(activity) < 6) {
						Log.v("dev_cgi", "uploadSetting retry " + AudioSettingAAO.getCounter(activity) + " times");
						AudioSettingAAO.incrementCounter(activity);
						AudioSettingAAO.loadOrShowProgress(activity);
					} else {
						Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(
								"SettingFailed", "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
