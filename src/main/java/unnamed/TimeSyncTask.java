package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class TimeSyncTask implements Runnable {

	// Fields
	final EventSettingsAAO settings;

	public TimeSyncTask(EventSettingsAAO settings) {
		this.settings = settings;
	}

	@Override
	public final void run() {
		try {
			HttpFetcher self = new HttpFetcher();

			String[] times = new String[6];

			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1; // zero-based!
			int date = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			int dayofweek = cal.get(Calendar.DAY_OF_WEEK);

			String s_year = String.valueOf(year);
			String s_month = String.valueOf(month);
			String s_date = String.valueOf(date);
			String s_hour = String.valueOf(hour);
			String s_minute = String.valueOf(minute);
			String s_second = String.valueOf(second);

			// Hour, minute and second get a leading zero, so 7 becomes "07".
			if (hour < 10)
				s_hour = "0" + s_hour;
			if (minute < 10)
				s_minute = "0" + s_minute;
			if (second < 10)
				s_second = "0" + s_second;

			times[0] = s_year;
			times[1] = s_month;
			times[2] = s_date;
			times[3] = s_hour;
			times[4] = s_minute;
			times[5] = s_second;

			String ip = EventSettingsAAO.getCamera(this.settings).host;
			int httpport = EventSettingsAAO.getCamera(this.settings).port;

			if (EventSettingsAAO.isCameraSupported(this.settings)) {
				RequestServer mdt = AppState.getInstance().getStream(
						EventSettingsAAO.getCameraIndex(this.settings));
				ip = "127.0.0.1";
				httpport = mdt.port;
			}

			GregorianCalendar calendar = new GregorianCalendar();
			TimeZone tz = calendar.getTimeZone();
			// The conversion truncates toward zero. A raw offset of +5:30, which is 19,800,000 ms,
			// becomes 5, and -3:30 becomes -3.
			int offset = (int) TimeUnit.HOURS.convert(tz.getRawOffset(),
					TimeUnit.MILLISECONDS); // convert milliseconds to hours

			String TimeZoneString = null;

			// %2D and %2B are the percent-encoded '-' and '+'. An offset of -5 gives "GMT%2D5" and
			// +8 gives "GMT%2B8".
			if (offset == 0)
				TimeZoneString = "GMT";
			else if (offset < 0)
				TimeZoneString = "GMT%2D" + (-offset);
			else if (offset > 0)
				TimeZoneString = "GMT%2B" + offset;

			Log.v("zzz_eventset", "GMT offset is  " + offset + " hours");

			// The same username and password are sent whether the request goes to the camera or to
			// the local port.
			String response = self.fetch(	"http://" + ip + ":" + httpport +
							"/config.cgi?action=update&Time.SyncSource=NTP&Time.TimeZone=" + TimeZoneString,
							EventSettingsAAO.getCamera(this.settings).username,
							EventSettingsAAO.getCamera(this.settings).password
								).trim();

			Log.v("zzz_eventset", "response = " + response);

		} catch (Exception e) {
			// The retry is posted to the main looper because TimeSyncRetryTask may show a Toast,
			// and this run may be on a background thread.
			Log.v("zzz_eventset", "e = " + Log.getStackTraceString(e));
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new TimeSyncRetryTask(this));
		}
	}
}
