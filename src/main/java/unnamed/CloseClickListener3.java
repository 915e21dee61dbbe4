package unnamed;

import a.m.angel.android.ConfigEventScheduleAAO;

import android.view.View;

/**
 * The back button closes the event schedule screen without saving.
 */
public final class CloseClickListener3 implements View.OnClickListener {
	private ConfigEventScheduleAAO activity;

	public CloseClickListener3(ConfigEventScheduleAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
