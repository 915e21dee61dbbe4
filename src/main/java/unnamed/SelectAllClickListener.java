/*
 * Starts the select-all toggle on the schedule screen by dimming the select-all view and
 * scheduling SelectAllDelayTask 100 ms later, which leads to SelectAllToggleTask.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class SelectAllClickListener implements View.OnClickListener {
	final ContinueousRecordScheduleAAO activity;

	public SelectAllClickListener(ContinueousRecordScheduleAAO activity) {
        this.activity = activity;
    }

	public final void onClick(View v) {
	    ContinueousRecordScheduleAAO.getSelectAllView(ContinueousRecordScheduleAAO.getInstance()).setAlpha(0.6f);
	    new Handler(Looper.getMainLooper()).postDelayed(new SelectAllDelayTask(this), 100);
	}
}
