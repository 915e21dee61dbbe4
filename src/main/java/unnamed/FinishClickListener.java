package unnamed;

import a.m.angel.android.ConfigCameraImageAAO;

import android.view.View;

/**
 * The back button closes the image settings screen.
 */
public final class FinishClickListener implements View.OnClickListener {
	private ConfigCameraImageAAO activity;

	public FinishClickListener(ConfigCameraImageAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
