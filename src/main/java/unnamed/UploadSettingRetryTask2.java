/*
 * Runs on the main looper after a failed schedule upload and either retries or gives up. Below a
 * selection count of 6 it advances the count and calls submitSchedule again; at 6 it shows a long
 * network-failure toast.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.util.Log;
import android.widget.Toast;

final class UploadSettingRetryTask2 implements Runnable {
	private UploadSettingTask2 task;

	UploadSettingRetryTask2(UploadSettingTask2 task) {
	    this.task = task;
	}

	public final void run() {
	    // The schedule fetch retry reads this same count, and a successful request of either kind
	    // resets it.
	    if (ContinueousRecordScheduleAAO.getSelectionCount(this.task.activity) < 6) {
	        Log.v("jim_cgi", "uploadSetting retry " + ContinueousRecordScheduleAAO.getSelectionCount(this.task.activity) + " times");
	        ContinueousRecordScheduleAAO.nextSelection(this.task.activity);
	        ContinueousRecordScheduleAAO.submitSchedule(this.task.activity);
	    } else {
	        Toast.makeText(this.task.activity, this.task.activity.getString(this.task.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", this.task.activity.getPackageName())), 1).show();
	    }
	}
}
