package unnamed;

import a.m.angel.android.ConfigCloudAAO;

final class ConfigCloudResultUpdater implements Runnable {
	private String text;
	private ConfigCloudFetchTask task;

	ConfigCloudResultUpdater(ConfigCloudFetchTask task, String text) {
	    this.task = task;
	    this.text = text;
	}

	public final void run() {
	    // String.valueOf shows a null result as the text "null" rather than throwing.
	    ConfigCloudAAO.getCleanupPercentInput(this.task.activity).setText(String.valueOf(this.text));
	}
}
