/*
 * Handles a failed time-sync request on the main thread. While the pending counter is below 6, it
 * logs the count, increments it and starts the settings' refresh task. Once the counter reaches 6,
 * it shows a long network-failure toast.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.util.Log;
import android.widget.Toast;

final class TimeSyncRetryTask implements Runnable {

	// Fields
	private TimeSyncTask task;

	// Constructor
	TimeSyncRetryTask(TimeSyncTask task) {
		this.task = task;
	}

	// Methods
	@Override
	public final void run() {
		// With the counter at 5 there is one more attempt, and the counter ends at 6, so the next
		// failure shows the toast.
		if (EventSettingsAAO.getPendingCount(task.settings) < 6) {
	        Log.v("zzz_eventset", "getParam retry " + EventSettingsAAO.getPendingCount(task.settings) + " times");
	        EventSettingsAAO.incrementPendingCount(task.settings);
			EventSettingsAAO.startRefreshTask(this.task.settings);
		} else {
	        Toast.makeText(this.task.settings, task.settings.getString(task.settings.getResources().getIdentifier(
						"TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", task.settings.getPackageName())),
						Toast.LENGTH_LONG).show();
		}
	}
}
