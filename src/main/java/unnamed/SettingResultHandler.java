package unnamed;

import a.m.angel.android.ConfigEventScheduleAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Message 0 carries the camera's event group: the weekdays ("1" per day, Sunday first), the start
 * time and the duration ("H:M") are shown in the day boxes, the range bar and its labels. Message
 * 1 carries a string resource name to show as a toast. Both close the progress dialog.
 */
public final class SettingResultHandler extends Handler {
	private ConfigEventScheduleAAO activity;

	public SettingResultHandler(ConfigEventScheduleAAO activity) {
		this.activity = activity;
	}

	private static int toMinutes(String time) {
		String[] parts = time.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (ConfigEventScheduleAAO.getProgressDialog(activity) != null && ConfigEventScheduleAAO.getProgressDialog(activity).isShowing())
			ConfigEventScheduleAAO.getProgressDialog(activity).dismiss();
		switch (msg.what) {
		case 0:
			if (msg.obj != null) {
				String result = (String) msg.obj;
				String days = AppState.parseField(result, "Event.E0.Weekdays=");
				if (days != null) {
					days = days.trim();
					ConfigEventScheduleAAO.setWeekdays(activity, days);
					CheckBox[] dayChecks = ConfigEventScheduleAAO.getDayChecks(activity);
					for (int i = 0; i < dayChecks.length && i < days.length(); i++) {
						if (dayChecks[i] != null)
							dayChecks[i].setChecked(days.charAt(i) == '1');
					}
				}
				String start = AppState.parseField(result, "Event.E0.Starttime=");
				String duration = AppState.parseField(result, "Event.E0.Duration=");
				try {
					int startMinutes = toMinutes(start);
					int endMinutes = Math.min(startMinutes + toMinutes(duration), 1440);
					ConfigEventScheduleAAO.setStartTime(activity, (startMinutes / 60) + ":" + (startMinutes % 60));
					ConfigEventScheduleAAO.setEndTime(activity, (endMinutes / 60) + ":" + (endMinutes % 60));
					ConfigEventScheduleAAO.getRangeBar(activity).setStart(Long.valueOf(startMinutes));
					ConfigEventScheduleAAO.getRangeBar(activity).setEnd(Long.valueOf(endMinutes - 1));
					((TextView) activity.findViewById(activity.getResources().getIdentifier("startTimeLbl", "id", activity.getPackageName())))
							.setText(String.format("%02d:%02d", startMinutes / 60, startMinutes % 60));
					((TextView) activity.findViewById(activity.getResources().getIdentifier("endTimeLbl", "id", activity.getPackageName())))
							.setText(String.format("%02d:%02d", (endMinutes - 1) / 60, (endMinutes - 1) % 60));
				} catch (Exception e) {
					// A missing or malformed time keeps the whole-day default.
				}
			}
			break;
		case 1:
			if (msg.obj != null) {
				String strKey = (String) msg.obj;
				Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(strKey, "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
