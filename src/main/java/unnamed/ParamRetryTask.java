/*
 * Retries a settings load after a failure. While the pending counter is below 6, each run logs the
 * count, increments it and triggers loading again. Once the counter reaches 6, a long toast shows
 * a network-failure message instead.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.util.Log;
import android.widget.Toast;

final class ParamRetryTask implements Runnable {

	// Fields
	private EventSettingsFetcher owner;
	
	// Constructor
	ParamRetryTask(EventSettingsFetcher owner) {
		this.owner = owner;
	}

	// Methods
	@Override
	public final void run() {
		// The counter is read before it is incremented, so a count of 5 still allows one more
		// attempt and leaves the counter at 6.
		if (EventSettingsAAO.getPendingCount(
				owner.owner) < 6) {
	        Log.v("zzz_eventset", "getParam retry " +
					EventSettingsAAO.getPendingCount(owner.owner) + " times");
	        EventSettingsAAO.incrementPendingCount(
					owner.owner);
	        EventSettingsAAO.triggerLoading(
					owner.owner);
		} else {
	        // The message is looked up by its resource name at run time, so a missing string
	        // resource fails here rather than at build time.
	        Toast.makeText(owner.owner, owner.owner.getString(owner.owner.getResources()
					.getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN",
					"string", owner.owner.getPackageName())), Toast.LENGTH_LONG).show();
		}
	}

}
