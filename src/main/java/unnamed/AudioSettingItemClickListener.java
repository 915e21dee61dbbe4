package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;
import a.m.angel.android.AudioSettingAAO;

import android.content.Intent;
import android.view.View;

/**
 * Only row 3 opens a screen, AudioDetectionSettingAAO, passing the camera NID and camera index.
 * Taps on other rows do nothing.
 */
public final class AudioSettingItemClickListener implements View.OnClickListener {
	private AudioSettingAAO activity;

	public AudioSettingItemClickListener(AudioSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		switch (holder.position) {
		case 3:
			Intent intent = new Intent();
			intent.putExtra("cameraNID", AudioSettingAAO.getCamera(activity).nid);
			intent.putExtra("cameraIndex", AudioSettingAAO.getCameraIndex(activity));
			intent.setClass(activity, AudioDetectionSettingAAO.class);
			activity.startActivity(intent);
			break;
		}
	}
}
