package unnamed;

import a.m.angel.android.ConfigCloudRecAAO;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Google account picker; the result returns to the activity under request code 1.
 */
public final class AccountPickClickListener implements View.OnClickListener {
	private ConfigCloudRecAAO activity;

	public AccountPickClickListener(ConfigCloudRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (ConfigCloudRecAAO.getCamera(this.activity) != null) {
			Intent intent = MessageUtil.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null, null, null);
			this.activity.startActivityForResult(intent, 1);
		}
	}
}
