package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

// class: LocalRecDateCallback
public final class LocalRecDateCallback implements DateSelectionListener {
	private ListLocalRecAAO activity;

	public LocalRecDateCallback(ListLocalRecAAO activity) {
		this.activity =activity;
	}

	@Override
	public void onDateRemoved(Date date) {
		// Removing a date toggles its mark and clears the selected index.
		ListLocalRecAAO.getCalendar(activity).toggleDate(date);
		ListLocalRecAAO.setDateIndex(activity, -1);
	}

	@Override
	public void onDateSelected(Date date) {
		ListLocalRecAAO.getCalendar(activity).toggleDate(date);
		ListLocalRecAAO.getCalendar(activity).setVisibility(View.GONE);
		// The same yyyyMMdd string is parsed as an int for showDate and looked up in the dates
		// list; a date that was never scanned gives index -1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		ListLocalRecAAO.showDate(activity, Integer.parseInt(sdf.format(date)));
		ListLocalRecAAO.setDateIndex(activity, ListLocalRecAAO.getDates(activity).indexOf(sdf.format(date)));
	}
}
