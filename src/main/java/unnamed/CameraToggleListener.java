package unnamed;

import a.m.angel.android.ConfigCameraImageAAO;
import a.m.angel.android.httptask.RequestCameraTask;

import android.widget.CompoundButton;

/**
 * A change of the mains-frequency switch sends all image settings.
 */
public final class CameraToggleListener implements CompoundButton.OnCheckedChangeListener {
	private ConfigCameraImageAAO owner;

	public CameraToggleListener(ConfigCameraImageAAO owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RequestCameraTask task = new RequestCameraTask();
		task.setCamera(ConfigCameraImageAAO.getCamera(owner));
		task.begin();
		task.setOptionProps(ConfigCameraImageAAO.getSettingsCallback(owner), ConfigCameraImageAAO.buildImageSettings(owner));
	}
}
