/*
 * Runs on the main thread after a detection-setting upload fails. While the counter is below 6 it
 * resends the pending setting; after that it shows a "SettingFailed" toast.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.util.Log;
import android.widget.Toast;

final class DetectionSettingUploadRetry implements Runnable {
	private DetectionSettingUploadTask uploadTask;
	
	DetectionSettingUploadRetry(DetectionSettingUploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}
	@Override
	public final void run() {
		// The click handler resets the counter to 0, and each retry calls incrementCounter before
		// resending, so retries go on only while the counter stays below 6.
		if (MotionDetectionSettingAAO.getCounter(uploadTask.activity) < 6) {
			Log.v("dev_cgi", "uploadSetting retry "+MotionDetectionSettingAAO.getCounter(uploadTask.activity)+" times");
			MotionDetectionSettingAAO.incrementCounter(uploadTask.activity);
			MotionDetectionSettingAAO.sendPendingSetting(uploadTask.activity);
		} else {
			Toast.makeText(
					uploadTask.activity, 
					uploadTask.activity.getString(
							uploadTask.activity.getResources().getIdentifier("SettingFailed", "string", uploadTask.activity.getPackageName())), 
					Toast.LENGTH_LONG).show();
		}
	}
}
