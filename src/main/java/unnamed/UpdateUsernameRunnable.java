package unnamed;

import a.m.angel.android.ConfigCloudRecAAO;

/**
 * Shows "<Username>: <name>" in the cloud user label, on the main thread.
 */
public final class UpdateUsernameRunnable implements Runnable {
	private ConfigCloudRecAAO activity;
	private String username;

	public UpdateUsernameRunnable(ConfigCloudRecAAO activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public final void run() {
		try {
			ConfigCloudRecAAO.getUserLabel(this.activity).setText(String.format("%s: %s", ResourceUtil.getString(this.activity, "Username"), this.username));
		} catch (Exception ex) {
			MessageUtil.logWarning("cfg_cld_rec: user label: e=" + ex);
		}
	}
}
