package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.util.Log;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs on the main thread once the device or the cloud list is in: marks every day that has
 * recordings on the calendar and shows the selected day, fetching its Drive folder first when it
 * has one that was not listed yet.
 */
public final class ItemAddTask implements Runnable {
	private ListEventRecAAO activity;

	public ItemAddTask(ListEventRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			CalendarPickerView calendar = ListEventRecAAO.getCalendarView(activity);
			// Selecting a marked day again would unmark it, so only new days are selected.
			List<Date> marked = calendar.getSelectedDates();
			ArrayList dates = new ArrayList(ListEventRecAAO.getRecordedDates(activity));
			dates.addAll(ListEventRecAAO.getPendingDates(activity));
			for (int i = 0; i < dates.size(); ++i) {
				try {
					Date date = sdf.parse((String) dates.get(i));
					if (!marked.contains(date)) {
						calendar.selectDate(date);
						marked = calendar.getSelectedDates();
					}
				}
				catch (Exception e) {
					Log.e("zzz_listeverec", "lst_evt_rec: mark: e=" + Log.getStackTraceString(e));
				}
			}
		}
		catch (Exception e) {
			Log.e("zzz_listeverec", "lst_evt_rec: add: e=" + Log.getStackTraceString(e));
		}

		int ymd = ListEventRecAAO.getNextSearchDate(activity);
		String date = String.format("%08d", ymd);
		if (ListEventRecAAO.getDateFolderIds(activity).get(date) != null && !ListEventRecAAO.getFolderEntries(activity).contains(date)) {
			// Listed as searched at once, so the device and cloud syncs do not both fetch it.
			ListEventRecAAO.getFolderEntries(activity).add(date);
			ListEventRecAAO.loadCloudRecordingsForDate(activity, date);
		}
		else {
			ListEventRecAAO.showDayOf(activity, ymd);
		}
	}
}
