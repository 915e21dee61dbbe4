/*
 * Gives the schedule screen's back button click feedback by dimming the button to 0.6 alpha,
 * scheduling CancelDelayTask for 100 ms later and going back at once.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
	private ContinueousRecordScheduleAAO activity;

	public CancelClickListener(ContinueousRecordScheduleAAO activity) {
        this.activity = activity;
	}

	public final void onClick(View v) {
		// Reads the button from the screen's static instance rather than from the stored activity.
		ContinueousRecordScheduleAAO.getBackButton(ContinueousRecordScheduleAAO.getInstance()).setAlpha(0.6f);
		// The delayed task does not hold up onBackPressed, which runs right after this post.
		new Handler(Looper.getMainLooper()).postDelayed(new CancelDelayTask(this), 100);
		this.activity.onBackPressed();
	}
}
