/*
 * Runs on the main looper after a failed schedule read and either retries or gives up. While the
 * selection count is below 6 it advances the count and calls startWorker; once it reaches 6 it
 * shows a long toast asking the user to try again.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.util.Log;
import android.widget.Toast;

final class ContinueRecordingRetryTask implements Runnable {
	private ContinueRecordingFetchTask task;

	ContinueRecordingRetryTask(ContinueRecordingFetchTask task) {
	    this.task = task;
	}

	public final void run() {
	    if (ContinueousRecordScheduleAAO.getSelectionCount(this.task.activity) < 6) {
	        Log.v("jim_cgi", "getParam retry " + ContinueousRecordScheduleAAO.getSelectionCount(this.task.activity) + " times");
	        ContinueousRecordScheduleAAO.nextSelection(this.task.activity);
	        ContinueousRecordScheduleAAO.startWorker(this.task.activity);
	    } else {
	        // Duration 1 is Toast.LENGTH_LONG, and the text is looked up by resource name at run
	        // time.
	        Toast.makeText(this.task.activity, this.task.activity.getString(this.task.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", this.task.activity.getPackageName())), 1).show();
	    }
	}
}
