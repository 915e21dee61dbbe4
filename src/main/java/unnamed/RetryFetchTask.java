/*
 * Main-thread follow-up to a failed settings fetch: while the counter is under 6 it increments it
 * and starts another worker, and once it reaches 6 it shows a network-failure toast instead.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.util.Log;
import android.widget.Toast;

final class RetryFetchTask implements Runnable {
	private MotionSettingsLoader loader;

	RetryFetchTask(MotionSettingsLoader paramMotionSettingsLoader) {
		this.loader = paramMotionSettingsLoader;
	}

	@Override
	public void run() {
		// Runs on the main thread after fetching the motion parameters failed.

		if (MotionDetectionSettingAAO.getCounter(loader.activity) < 6) {

			Log.v("jim_cgi",
					"getParam retry "
							+ MotionDetectionSettingAAO.getCounter(loader.activity)
							+ " times");

			// Try again.
			MotionDetectionSettingAAO.incrementCounter(loader.activity);
			MotionDetectionSettingAAO.startWorkerFor(loader.activity);
		} else {
			Toast toast = Toast.makeText(
					loader.activity,
					loader.activity.getString(loader.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", loader.activity.getPackageName())), Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
