package unnamed;

import a.m.angel.android.ConfigCloudRecAAO;

import android.view.View;

/**
 * Closes the cloud recording settings screen without saving.
 */
public final class FinishClickListener2 implements View.OnClickListener {
	private ConfigCloudRecAAO activity;

	public FinishClickListener2(ConfigCloudRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
