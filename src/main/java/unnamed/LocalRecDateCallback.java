package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.view.View;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

// class: LocalRecDateCallback
public final class LocalRecDateCallback implements CalendarPickerView.OnDateSelectedListener {
	private ListLocalRecAAO activity;

	public LocalRecDateCallback(ListLocalRecAAO activity) {
		this.activity =activity;
	}

	@Override
	public void onDateUnselected(Date date) {
		// Removing a date toggles its mark and clears the selected index.
		ListLocalRecAAO.getCalendarView(activity).selectDate(date);
		ListLocalRecAAO.setSelectedDate(activity, -1);
	}

	@Override
	public void onDateSelected(Date date) {
		ListLocalRecAAO.getCalendarView(activity).selectDate(date);
		ListLocalRecAAO.getCalendarView(activity).setVisibility(View.GONE);
		// The same yyyyMMdd string is parsed as an int for showDate and looked up in the dates
		// list; a date that was never scanned gives index -1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		ListLocalRecAAO.filterByDate(activity, Integer.parseInt(sdf.format(date)));
		ListLocalRecAAO.setSelectedDate(activity, ListLocalRecAAO.getDates(activity).indexOf(sdf.format(date)));
	}
}
