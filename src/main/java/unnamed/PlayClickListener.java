/*
 * Starts time-range playback for the selected calendar day. It reads start and end minutes from
 * the time range bar and takes the year, month and day from the calendar listener's selected date.
 * These are passed with the camera id and credentials to CloudPlaybackAAO. Any exception, such as
 * a missing camera or a range value that is not a Long, gives an error toast.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;
import a.m.angel.android.ListCloudRecAAO;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class PlayClickListener implements View.OnClickListener {

	private ListCloudRecAAO activity;

	public PlayClickListener(ListCloudRecAAO activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		try
        {
			((Long)ListCloudRecAAO.getTimeRangeBar(activity).getEnd()).longValue();
			((Long)ListCloudRecAAO.getTimeRangeBar(activity).getStart()).longValue();
			// These are minutes of the day and are passed unchanged; the playback screen gets the
			// date and the minutes separately rather than as date-times.
			long start_time = (Long)ListCloudRecAAO.getTimeRangeBar(activity).getStart();
			long end_time = (Long)ListCloudRecAAO.getTimeRangeBar(activity).getEnd();
			
			GregorianCalendar start_date = new GregorianCalendar();
			start_date.setTime(ListCloudRecAAO.getCalendarListener(activity).selectedDate);
					
			Intent play_i = new Intent();
			play_i.putExtra("cameraNID", ListCloudRecAAO.getCamera(activity).nid);
			play_i.putExtra("year", start_date.get(Calendar.YEAR));
			// Calendar months are 0-based, so March, stored as 2, is sent as 3.
			play_i.putExtra("month", start_date.get(Calendar.MONTH)+1);
			play_i.putExtra("day", start_date.get(Calendar.DATE));					
			play_i.putExtra("startTime", start_time);
			play_i.putExtra("endTime", end_time);
			play_i.putExtra("url", ""); //by time range, defined by startTime~endTime
			play_i.putExtra("filename", "");
			play_i.putExtra("username", ListCloudRecAAO.getCamera(activity).username);
			play_i.putExtra("password", ListCloudRecAAO.getCamera(activity).password);
			// CLEAR_TOP brings an existing playback activity in the task to the front and closes
			// the ones above it, instead of stacking another one.
			play_i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			play_i.setClass(activity, CloudPlaybackAAO.class);
			activity.startActivity(play_i);
        } catch (Exception e)
        {
        	MessageUtil.showMessage(String.format("%s %s", 
        					 ResourceUtil.getString(activity, "TEXT_ERR_FAIL_PLAY"),
        					 ResourceUtil.getString(activity, "TEXT_PLEASE_CHECK_DATE_AND_TIME")),
	        	Toast.LENGTH_LONG);
			Log.e("zzz", "lst_rec: play: e="+Log.getStackTraceString(e));					
        }
	}
}
