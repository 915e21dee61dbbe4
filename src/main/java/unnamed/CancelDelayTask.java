/*
 * After the 100 ms delay, hands an AlphaResetRunnable to the schedule screen's UI thread; the
 * listener argument is ignored.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

final class CancelDelayTask implements Runnable {
	CancelDelayTask(CancelClickListener clickListener){}

	public final void run() {
	    ContinueousRecordScheduleAAO.getInstance().runOnUiThread(new AlphaResetRunnable(this));
	}
}
