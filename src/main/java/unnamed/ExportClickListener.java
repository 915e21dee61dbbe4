/*
 * Starts an export of cloud recordings for the range chosen on the time bar of the selected
 * calendar day. The range bar values are minutes of the day, and they are turned into start and
 * end date-times. A progress dialog is shown, and the request client gets the progress handler, a
 * camera search text and the cache directory before it lists files in that window. Any failure
 * shows an error toast and dismisses the dialog.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ListCloudRecAAO;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class ExportClickListener implements View.OnClickListener {

	private ListCloudRecAAO activity;	
	
	public ExportClickListener(ListCloudRecAAO activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{		
		try
        {
			// The range is inclusive, hence the added 1: start 90 and end 95 give 6 minutes, which
			// is over 5 and shows the note, but the export still goes on.
			long rec_dur_mins = 1 + ((Long)ListCloudRecAAO.getTimeRangeBar(activity).getEnd() - (Long)ListCloudRecAAO.getTimeRangeBar(activity).getStart());
			long start_time = (Long)ListCloudRecAAO.getTimeRangeBar(activity).getStart();
			long end_time = (Long)ListCloudRecAAO.getTimeRangeBar(activity).getEnd();
			
			if (rec_dur_mins > 5)
				MessageUtil.showMessage(String.format("%s", 
							ResourceUtil.getString(activity, "TEXT_NOTE_ONLY_EXPORT_5_MIN_REC")),
					Toast.LENGTH_LONG);
						
			// The dialog is created once and kept on the activity; later clicks show it again.
			if (ListCloudRecAAO.getProgressDialog(activity) == null)
			{
				ListCloudRecAAO.setProgressDialog(activity, ProgressDialog.show(
						activity, 
						/*no title*/ null, 
						activity.getString(activity.getResources().getIdentifier("Proceeding", "string", activity.getPackageName())) + "...",
						/*indeterminate*/true));
				ListCloudRecAAO.getProgressDialog(activity).setCancelable(true);
			}
			else
				ListCloudRecAAO.getProgressDialog(activity).show();

			GregorianCalendar start_date = new GregorianCalendar();
			start_date.setTime(ListCloudRecAAO.getCalendarListener(activity).selectedDate);
			
			// Minutes are split into hour and minute: 90 gives 1 and 30, so the window starts at
			// 01:30:00. An end of 95 gives 01:35:59, where 59 seconds cover the whole last minute.
			GregorianCalendar start_dateTime = new GregorianCalendar(
							start_date.get(Calendar.YEAR),
							start_date.get(Calendar.MONTH),
							start_date.get(Calendar.DAY_OF_MONTH),
							(int)start_time/60,
							(int)start_time%60,
							0);
			
			GregorianCalendar end_dateTime = new GregorianCalendar(
					start_date.get(Calendar.YEAR),
					start_date.get(Calendar.MONTH),
					start_date.get(Calendar.DAY_OF_MONTH),
					(int)end_time/60,
					(int)end_time%60,
					59);
			
			// The handler and search fields are set before listFilesByDate, which uses them.
			activity.requestClient.handler = ListCloudRecAAO.getProgressHandler(activity);
			activity.requestClient.searchText = String.format("cnvr-%s", ListCloudRecAAO.getCamera(activity).dipsId);
			activity.requestClient.downloadDir = Camera.getCacheDir();
			activity.requestClient.listFilesByDate(start_dateTime, end_dateTime);
		} catch (Exception e)
        {
        	MessageUtil.showMessage(String.format("%s %s", 
			 		 ResourceUtil.getString(activity, "TEXT_ERR_FAIL_EXPORT"),
					 ResourceUtil.getString(activity, "TEXT_PLEASE_CHECK_DATE_AND_TIME")),
	        	Toast.LENGTH_LONG);
			Log.e("zzz", "lst_rec: export: e="+Log.getStackTraceString(e));					
			if (ListCloudRecAAO.getProgressDialog(activity) != null)
				ListCloudRecAAO.getProgressDialog(activity).dismiss();
        }
	}
}
