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

	// A tap on a day without recordings marks it; the mark is toggled back off and the selected
	// index cleared.
	@Override
	public void onDateSelected(Date date) {
		ListLocalRecAAO.getCalendarView(activity).selectDate(date);
		ListLocalRecAAO.setSelectedDate(activity, -1);
	}

	// A tap on a day with recordings (marked by the scan) unmarks it; the mark is toggled back on
	// and that day's recordings are listed.
	@Override
	public void onDateUnselected(Date date) {
		ListLocalRecAAO.getCalendarView(activity).selectDate(date);
		ListLocalRecAAO.getCalendarView(activity).setVisibility(View.GONE);
		// The same yyyyMMdd string is parsed as an int for showDate and looked up in the dates
		// list; a date that was never scanned gives index -1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		ListLocalRecAAO.filterByDate(activity, Integer.parseInt(sdf.format(date)));
		ListLocalRecAAO.setSelectedDate(activity, ListLocalRecAAO.getDates(activity).indexOf(sdf.format(date)));
	}
}
