/*
 * Runs on the main looper after a failed cloud fetch and, while the attempt count is below 6,
 * increments it and asks the activity to refresh again.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.util.Log;

final class ConfigCloudRetryTask implements Runnable {
	private ConfigCloudFetchTask task;

	ConfigCloudRetryTask(ConfigCloudFetchTask task) {
	    this.task = task;
	}

	public final void run() {
	    // Counts 0 to 5 allow a retry; at 6 the task stops without any message to the user.
	    if (ConfigCloudAAO.getAttempts(this.task.activity) < 6) {
	        Log.v("jim_cgi", "getParam retry " + ConfigCloudAAO.getAttempts(this.task.activity) + " times");
	        ConfigCloudAAO.incrementAttempts(this.task.activity);
	        ConfigCloudAAO.runUsageRefresh(this.task.activity);
	    }
	}
}
