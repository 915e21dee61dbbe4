/*
 * Switches the camera's clock source to NTP and sets its time zone from the phone's raw GMT
 * offset, using one authenticated HTTP request to config.cgi. The current date and time are
 * formatted into datetime, but only the sync source and time zone are sent. Any exception is
 * logged and swallowed, so callers get no error signal.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** A runnable class for setting NTP and Time zone of IP Camera. 
 *  
 */
public final class NtpSyncRunnable implements Runnable
{
  private V6AddCameraActivity activity;
  public NtpSyncRunnable(V6AddCameraActivity act)
  {
    activity = act;
  }
  public void run() {
    try {
      HttpFetcher fetcher = new HttpFetcher();
      String[] datetime = new String[6];

      Calendar rightNow = Calendar.getInstance();
      // Calendar fields: 1 YEAR, 2 MONTH (zero-based, hence +1), 5 DAY_OF_MONTH, 10 HOUR (12-hour,
      // 0 to 11), 12 MINUTE, 13 SECOND. Field 7, DAY_OF_WEEK, is read and discarded.
      int year = rightNow.get(1);
      int month = rightNow.get(2) + 1;
      int day = rightNow.get(5); // current day
      int hour = rightNow.get(10);
      int minute = rightNow.get(12);
      int second = rightNow.get(13);
      rightNow.get(7);


      String yearStr = String.valueOf(year);
      String monthStr = String.valueOf(month);
      String dayStr = String.valueOf(day);
      String hourStr = String.valueOf(hour);
      String minuteStr = String.valueOf(minute);
      String secondStr = String.valueOf(second);

      if (hour < 10) {
        hourStr = "0" + hourStr;
      }
      if (minute < 10) {
        minuteStr = "0" + minuteStr;
      }
      if (second < 10) {
        secondStr = "0" + secondStr;
      }

      datetime[0] = yearStr;
      datetime[1] = monthStr;
      datetime[2] = dayStr;
      datetime[3] = hourStr;
      datetime[4] = minuteStr;
      datetime[5] = secondStr;

      String ip = V6AddCameraActivity.getCamera(activity).host;
      int port = V6AddCameraActivity.getCamera(activity).port;

      Calendar calendar = new GregorianCalendar();
      TimeZone tz = calendar.getTimeZone();
      // getRawOffset ignores daylight saving, and the conversion truncates toward zero, so +5:30
      // (19800000 ms) gives 5.
      int gmt_miliseconds = tz.getRawOffset();
      int gmt_hours = (int)TimeUnit.HOURS.convert(gmt_miliseconds, TimeUnit.MILLISECONDS);
      String gmt = null;
      // %2D and %2B are URL-encoded '-' and '+', so an offset of -5 is sent as "GMT%2D5" and +8 as
      // "GMT%2B8".
      if (gmt_hours == 0)
        gmt = "GMT";
      else if (gmt_hours < 0)
        gmt = "GMT%2D" + -gmt_hours;
      else if (gmt_hours > 0) {
        gmt = "GMT%2B" + gmt_hours;
      }
      Log.v("jim", "GMT offset is  " + gmt_hours + " hours");

      StringBuffer local_request = new StringBuffer();
      local_request.append("http://").append(V6AddCameraActivity.getCamera(activity).host).append(":").append(Integer.toString(V6AddCameraActivity.getCamera(activity).port)).append("/").append("config.cgi?action=update&").append("Time.SyncSource=NTP&").append("Time.TimeZone=" + gmt);

      String request = local_request.toString();

      Log.v("okhttp", "request = " + request);

      String response = fetcher.fetch(request, V6AddCameraActivity.getCamera(activity).username, V6AddCameraActivity.getCamera(activity).password);

      Log.v("okhttp", "response = " + response.trim());
    }
    catch (Exception e)
    {
      Log.v("okhttp", "e = " + Log.getStackTraceString(e));
    }
  }
}
