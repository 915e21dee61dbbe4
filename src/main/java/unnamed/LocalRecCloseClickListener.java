/*
 * Click handler that closes the day's recording list by showing the calendar again and resetting
 * the selected date index to -1.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.view.View;

import java.text.SimpleDateFormat;

// class: LocalRecCloseClickListener
public final class LocalRecCloseClickListener implements View.OnClickListener {
	private ListLocalRecAAO activity;

	public LocalRecCloseClickListener(ListLocalRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			ListLocalRecAAO.getCalendarView(activity).setVisibility(View.VISIBLE);
			// If the recordings list is empty, the selected day's calendar mark is toggled by
			// reselecting it and the day is removed from the dates list; any failure, such as an
			// unparsable date, is silently ignored.
			if(ListLocalRecAAO.getSelectedDate(activity) >= 0) {
				if(ListLocalRecAAO.getRecordings(activity).size() <= 0) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					ListLocalRecAAO.getCalendarView(activity).selectDate(sdf.parse((String) ListLocalRecAAO.getDates(activity).get(ListLocalRecAAO.getSelectedDate(activity))));
					ListLocalRecAAO.getDates(activity).remove(ListLocalRecAAO.getSelectedDate(activity));
				}
			}
			ListLocalRecAAO.setSelectedDate(activity, -1);
		}
		catch(Exception e) {}
	}
}
