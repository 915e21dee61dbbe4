/*
 * Runs on the main thread after a motion-setting upload fails. While the load count is below 6 it
 * advances the count and calls refreshMotionSettings again; otherwise it shows a "SettingFailed"
 * toast.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.util.Log;
import android.widget.Toast;

final class MotionSettingUploadRetry implements Runnable {
	private MotionSettingUploadTask task;
	
	MotionSettingUploadRetry(MotionSettingUploadTask task) {
		this.task = task;
	}
	@Override
	public final void run() {
		if (MotionSettingAAO.getLoadCount(task.activity) < 6) {
			Log.v("dev_cgi", "uploadSetting retry "+MotionSettingAAO.getLoadCount(task.activity)+" times");
			MotionSettingAAO.nextLoadCount(task.activity);
			MotionSettingAAO.refreshMotionSettings(task.activity);
		} else {
			Toast.makeText(
					task.activity, 
					task.activity.getString(
							task.activity.getResources().getIdentifier("SettingFailed", "string", task.activity.getPackageName())), 
					Toast.LENGTH_LONG).show();
		}
	}
}
