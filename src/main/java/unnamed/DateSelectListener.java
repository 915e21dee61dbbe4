package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.view.View;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar taps on the event recording list. The marks stay on the days that have recordings, the
 * calendar closes, and the picked day is shown or fetched through DateChangedListener2.
 */
public final class DateSelectListener implements CalendarPickerView.OnDateSelectedListener {
	private ListEventRecAAO activity;
	private DateChangedListener2 dateChangedListener;

	public DateSelectListener(ListEventRecAAO activity) {
		this.activity = activity;
		this.dateChangedListener = new DateChangedListener2(activity);
	}

	@Override
	public void onDateSelected(Date date) {
		ListEventRecAAO.getCalendarView(activity).selectDate(date);
		showDate(date);
	}

	@Override
	public void onDateUnselected(Date date) {
		ListEventRecAAO.getCalendarView(activity).selectDate(date);
		showDate(date);
	}

	private void showDate(Date date) {
		ListEventRecAAO.getCalendarView(activity).setVisibility(View.GONE);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		dateChangedListener.onDateChanged(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}
}
