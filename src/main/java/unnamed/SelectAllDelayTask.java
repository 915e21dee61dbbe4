/*
 * After the 100 ms delay, hands a SelectAllToggleTask to the schedule screen's UI thread, keeping
 * the listener so the toggle can reach its activity.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

final class SelectAllDelayTask implements Runnable {
	final SelectAllClickListener clickListener;

	SelectAllDelayTask(SelectAllClickListener clickListener) {
        this.clickListener = clickListener;
	}

	public final void run() {
	    ContinueousRecordScheduleAAO.getInstance().runOnUiThread(new SelectAllToggleTask(this));
	}
}
