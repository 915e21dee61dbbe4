package unnamed;

import a.m.angel.android.ConfigCloudAAO;
import a.m.angel.android.ConfigCloudSettingAAO;

import android.content.Intent;
import android.view.View;

/**
 * Only row 3 (the cloud settings row) opens a screen, ConfigCloudAAO, passing the camera NID and
 * camera index. Taps on other rows do nothing.
 */
public final class CloudSettingItemClickListener implements View.OnClickListener {
	private ConfigCloudSettingAAO activity;

	public CloudSettingItemClickListener(ConfigCloudSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CloudSettingHolder holder = (CloudSettingHolder) view.getTag();
		switch (holder.position) {
			case 3:
				Intent intent = new Intent();
				intent.putExtra("cameraNID", ConfigCloudSettingAAO.getCamera(activity).nid);
				intent.putExtra("cameraIndex", ConfigCloudSettingAAO.getCameraIndex(activity));
				intent.setClass(activity, ConfigCloudAAO.class);
				activity.startActivity(intent);
				break;
		}
	}
}
