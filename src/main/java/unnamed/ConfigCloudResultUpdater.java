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
	    // A null result is shown as empty text rather than throwing.
	    ConfigCloudAAO.getCleanupPercentInput(this.task.activity).setText(this.text == null ? "" : this.text);
	}
}
