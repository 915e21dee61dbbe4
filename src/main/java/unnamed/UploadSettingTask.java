package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ConfigEventScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Uploads the event schedule: weekdays, start time and duration (end minus start, "H:M"). The
 * result goes to the handler as what 1; a failure resends while the step count is below 6.
 */
public final class UploadSettingTask implements Runnable {
	final ConfigEventScheduleAAO activity;

	public UploadSettingTask(ConfigEventScheduleAAO activity) {
		this.activity = activity;
	}

	private static int toMinutes(String time) {
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	@Override
	public final void run() {
		Message msg = new Message();
		try {
			HttpFetcher fetcher = new HttpFetcher();
			String host = ConfigEventScheduleAAO.getCamera(activity).host;
			int port = ConfigEventScheduleAAO.getCamera(activity).port;
			if (ConfigEventScheduleAAO.isEnabled(activity)) {
				RequestServer server = AppState.getInstance().getStream(ConfigEventScheduleAAO.getCameraIndex(activity));
				host = "127.0.0.1";
				port = server.port;
			}
			String start = ConfigEventScheduleAAO.getStartTime(activity);
			int duration = toMinutes(ConfigEventScheduleAAO.getEndTime(activity)) - toMinutes(start);
			String response = fetcher.fetch("http://" + host + ":" + port + Camera.getUpdateCgi()
					+ "&Event.E0.Weekdays=" + ConfigEventScheduleAAO.getWeekdays(activity)
					+ "&Event.E0.Starttime=" + start
					+ "&Event.E0.Duration=" + (duration / 60) + ":" + (duration % 60),
					ConfigEventScheduleAAO.getCamera(activity).username, ConfigEventScheduleAAO.getCamera(activity).password);
			ConfigEventScheduleAAO.resetStep(activity, 0);
			msg.what = 1;
			msg.obj = response.indexOf("OK") != -1 ? "SettingSuccess" : "SettingFailed";
			activity.handler.sendMessage(msg);
			Log.v("okhttp", "response = " + response);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (ConfigEventScheduleAAO.getStep(activity) < 6) {
						Log.v("dev_cgi", "uploadSetting retry " + ConfigEventScheduleAAO.getStep(activity) + " times");
						ConfigEventScheduleAAO.getAndIncrementStep(activity);
						ConfigEventScheduleAAO.showProgress(activity);
					} else {
						Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(
								"SettingFailed", "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
