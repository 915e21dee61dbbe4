/*
 * Marks every scanned recording date on the calendar, parsing each yyyyMMdd string in the
 * activity's dates list; the scan thread posts it to the main looper.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LocalRecDateRefreshTask implements Runnable {
	private LocalRecScanThread thread;

	LocalRecDateRefreshTask(LocalRecScanThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		try {
			Date date = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			for(int i = 0, siz = ListLocalRecAAO.getDates(thread.activity).size(); i < siz; ++i) {
				// A date that fails to parse ends the loop, leaving the later dates unmarked.
				date = sdf.parse((String) ListLocalRecAAO.getDates(thread.activity).get(i));
				ListLocalRecAAO.getCalendarView(thread.activity).selectDate(date);
			}
		}
		catch(Exception e) {}
	}
} // LocalRecDateRefreshTask
