/*
 * Updates the calendar when a day's recording check returns as message 100: it records whether
 * that day has items and colors the day to match.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.os.Message;
import android.util.Log;

import java.util.GregorianCalendar;

public final class RecInfoHandler extends MessageHandler {

	private ListCloudRecAAO activity;
	
	public RecInfoHandler(ListCloudRecAAO activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{			
		switch (msg.what)
		{
			case 100:
			{
				DriveVideoQuery q = (DriveVideoQuery)msg.obj;
				
				Log.d("zzz", "mon_rec_info: "+q.year+"-"+q.month+"-"+q.day+", "+q.hasItems);

				// q.day is 1-based, so day 1 is index 0; q.month is 1-based as well, hence the -1
				// below for GregorianCalendar.
				ListCloudRecAAO.getDaysWithRecords(activity)[q.day-1] = q.hasItems;

				GregorianCalendar the_day = new GregorianCalendar(q.year, q.month-1, q.day);
				if (q.hasItems)
				{
					ListCloudRecAAO.getCalendarFragment(activity).setDayColor(
							activity.getResources().getIdentifier("COLOR_REC_DAY", "color", activity.getPackageName()), 
							the_day.getTime());
				}	
				else
				{
					ListCloudRecAAO.getCalendarFragment(activity).setDayColor(
							activity.getResources().getIdentifier("DEF_COLOR_DAY", "color", activity.getPackageName()), 
							the_day.getTime());							
				}

				// The colors are set first, and refreshView then redraws the calendar with them.
				ListCloudRecAAO.getCalendarFragment(activity).refreshView();	
				break;
			}		
		}
	}
}
