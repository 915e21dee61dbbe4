/*
 * Reacts to date picks in the cloud-record calendar. Selecting a date only keeps it highlighted.
 * Unselecting a date highlights it again and opens the cloud playback screen for that camera and
 * date.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;
import a.m.angel.android.CloudRecordDateAAO;

import android.content.Intent;
import android.util.Log;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public final class CalendarSelectListener implements CalendarPickerView.OnDateSelectedListener {
	private CloudRecordDateAAO recordDate;
	
	/**
	 * Keeps the calendar activity so each callback can reach its calendar view, camera and camera
	 * index.
	 */
	public CalendarSelectListener(CloudRecordDateAAO result) {
		recordDate = result;
	}

	@Override
	public final void onDateSelected(Date date) {
		Log.v("zzz_cloudrecdate", "calender select " + CloudRecordDateAAO.formatDate(date));
		CloudRecordDateAAO.getCalendarView(recordDate).selectDate(date);
	}

	@Override
	public final void onDateUnselected(Date date) {
		// The same formatted string is logged and passed as the "date" extra, so the playback
		// screen receives exactly what formatDate produced.
		String dateStr = CloudRecordDateAAO.formatDate(date);
		Log.v("zzz_cloudrecdate", "calender unselect " + dateStr);
		// Selecting the date again right away keeps it highlighted while the playback screen
		// opens.
		CloudRecordDateAAO.getCalendarView(recordDate).selectDate(date);

		Intent intent = new Intent();
		intent.putExtra("cameraNID", CloudRecordDateAAO.getCamera(recordDate).nid);
		intent.putExtra("cameraIndex", CloudRecordDateAAO.getCameraIndex(recordDate));
		intent.putExtra("date", dateStr);
		// The activity that holds the calendar is the Intent's context and starts the playback
		// screen.
		intent.setClass(recordDate, CloudPlayBackWithPreviewAAO.class);
		recordDate.startActivity(intent);
	}
}
