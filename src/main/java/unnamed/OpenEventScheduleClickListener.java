package unnamed;

import a.m.angel.android.ConfigCloudRecAAO;
import a.m.angel.android.ConfigEventScheduleAAO;

import android.content.Intent;
import android.view.View;

/**
 * Opens the weekly event schedule of the camera.
 */
public final class OpenEventScheduleClickListener implements View.OnClickListener {
	private ConfigCloudRecAAO activity;

	public OpenEventScheduleClickListener(ConfigCloudRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (ConfigCloudRecAAO.getCamera(this.activity) != null) {
			Intent intent = new Intent();
			intent.putExtra("cameraNID", ConfigCloudRecAAO.getCamera(this.activity).nid);
			intent.setClass(this.activity, ConfigEventScheduleAAO.class);
			this.activity.startActivity(intent);
		}
	}
}
