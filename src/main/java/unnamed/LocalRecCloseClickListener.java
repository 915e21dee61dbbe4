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
			ListLocalRecAAO.getCalendar(activity).setVisibility(View.VISIBLE);
			// A selected date that produced no recordings is unmarked and dropped from the dates
			// list. If anything throws, the exception is swallowed and the index is not reset.
			if(ListLocalRecAAO.getDateIndex(activity) >= 0) {
				if(ListLocalRecAAO.getRecordings(activity).size() <= 0) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					ListLocalRecAAO.getCalendar(activity).toggleDate(sdf.parse((String) ListLocalRecAAO.getDates(activity).get(ListLocalRecAAO.getDateIndex(activity))));
					ListLocalRecAAO.getDates(activity).remove(ListLocalRecAAO.getDateIndex(activity));
				}
			}
			ListLocalRecAAO.setDateIndex(activity, -1);
		}
		catch(Exception e) {}
	}
}
