/*
 * Sets the cloud screen's user label to the localized "Username" string and the given name, joined
 * as "label: name", for example "Username: cam1".
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

public final class ConfigCloudUsernameUpdater implements Runnable {
	private ConfigCloudAAO activity;
	private String username;

	public ConfigCloudUsernameUpdater(ConfigCloudAAO activity, String username) {
	    this.activity = activity;
	    this.username = username;
	}

	public final void run() {
	    try {
	        // The context is assigned before ResourceUtil.getString is called; any exception, such
	        // as a missing resource, leaves the label unchanged.
	        ResourceUtil.appContext = this.activity;
	        ConfigCloudAAO.getUserLabel(this.activity).setText(String.format("%s: %s", new Object[]{ResourceUtil.getString("Username"), this.username}));
	    } catch (Exception ex) {
	    }
	}
}
