/*
 * Tells the camera to take its time from NTP and sets its time zone. It sends a GET to the
 * camera's config.cgi with the phone's GMT offset in whole hours, passing the camera's username
 * and password to the fetcher. The request carries only the time zone. The response is only
 * logged, and any failure is caught and logged.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class TimeSyncRunnable implements Runnable {
	
	private V7AddCameraActivity activity = null;
	
	public TimeSyncRunnable(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        try {
            HttpFetcher httpFetcher = new HttpFetcher();
            String[] dateTokens = new String[6];
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so 1 is added; March gives 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.HOUR is the 12-hour value 0–11, so 3 PM gives 3.
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

            String yearStr = String.valueOf(year);
            String dayStr = String.valueOf(day);
            String hourStr = String.valueOf(hour);
            String minuteStr = String.valueOf(minute);
            String secondStr = String.valueOf(second);

            // Pads hour, minute and second to two digits, so 7 becomes "07". Month and day stay
            // unpadded.
            if (hour < 10) {
                hourStr = "0" + hourStr;
            }
            if (minute < 10) {
                minuteStr = "0" + minuteStr;
            }
            if (second < 10) {
                secondStr = "0" + secondStr;
            }
            dateTokens[0] = yearStr;
            dateTokens[1] = String.valueOf(month);
            dateTokens[2] = dayStr;
            dateTokens[3] = hourStr;
            dateTokens[4] = minuteStr;
            dateTokens[5] = secondStr;

            String host = V7AddCameraActivity.getCamera(activity).host;
            int port = V7AddCameraActivity.getCamera(activity).port;
            TimeZone timeZone = new GregorianCalendar().getTimeZone();
            int rawOffset = timeZone.getRawOffset();
            // The raw offset excludes daylight saving, and the conversion truncates toward zero.
            // For example, +5:30 (19,800,000 ms) gives 5, and -3:30 gives -3.
            int gmtOffset = (int) TimeUnit.HOURS.convert((long) rawOffset, TimeUnit.MILLISECONDS);
            String dstField = null;
            // The sign is percent-encoded (%2D is '-', %2B is '+'): -5 gives GMT%2D5, +8 gives
            // GMT%2B8, and 0 gives plain GMT.
            if (gmtOffset == 0) {
                dstField = "GMT";
            } else if (gmtOffset < 0) {
                dstField = "GMT%2D" + (-gmtOffset);
            } else if (gmtOffset > 0) {
                dstField = "GMT%2B" + gmtOffset;
            }

            Log.v("dev", "GMT offset is  " + gmtOffset + " hours");
            String request = new StringBuffer("http://").append(V7AddCameraActivity.getCamera(activity).host)
                    .append(":").append(Integer.toString(V7AddCameraActivity.getCamera(activity).port)).append(
                            "/config.cgi?action=update&Time.SyncSource=NTP&Time.TimeZone=").append(dstField).toString();
            Log.v("okhttp", "request = " + request);
            // The camera's own username and password are passed, whereas the server calls
            // elsewhere pass null.
            String response = httpFetcher.fetch(
                    request, V7AddCameraActivity.getCamera(activity).username, V7AddCameraActivity.getCamera(activity).password).trim();
            Log.v("okhttp", "response = " + response);
        } catch (Exception e1) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e1));
        }
    }
}
