/*
 * Sets the YouTube screen's cloud user label to the localized "Username" string and the given
 * name, joined as "label: name".
 */
package unnamed;

import a.m.angel.android.ConfigYoutubeAAO;

public final class YoutubeUsernameLabelUpdater implements Runnable {
	private ConfigYoutubeAAO activity;
	private String username;

	public YoutubeUsernameLabelUpdater(ConfigYoutubeAAO activity, String username) {
        this.activity = activity;
	    this.username = username;
	}

	public final void run() {
		try {
			// The context is assigned before ResourceUtil.getString is called; any exception, such
			// as a missing resource, is dropped.
			ResourceUtil.appContext = this.activity;
			ConfigYoutubeAAO.getCloudUserLabel(this.activity).setText(String.format("%s: %s", new Object[] { ResourceUtil.getString("Username"), this.username }));
		} catch (Exception ex) {
		}
	}
}
