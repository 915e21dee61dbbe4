/*
 * Runs on the main thread after a motion parameter fetch fails. While the load count is below 6 it
 * advances the count and calls runLoading again; otherwise it shows a network-failure toast.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.util.Log;
import android.widget.Toast;

final class MotionParamFetchRetry implements Runnable {
	private MotionParamFetchTask task;
	MotionParamFetchRetry(MotionParamFetchTask task){
		this.task = task;
	}
	@Override
	public final void run() {
		// The fetch task resets the count to 0 whenever a response arrives, so this limit counts
		// only consecutive failures.
		if (MotionSettingAAO.getLoadCount(task.activity) < 6) {
			Log.v("dev_cgi", "getParam retry "+MotionSettingAAO.getLoadCount(task.activity)+" times");
			MotionSettingAAO.nextLoadCount(task.activity);
			MotionSettingAAO.runLoading(task.activity);
		} else {
			Toast.makeText(
					task.activity, 
					task.activity.getString(
							task.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", task.activity.getPackageName())), 
					Toast.LENGTH_LONG).show();
		}
	}
	
}
