package unnamed;

import a.m.angel.android.ConfigCameraImageAAO;
import a.m.angel.android.httptask.RequestCameraTask;

import android.widget.SeekBar;

/**
 * Sends all image settings once a drag ends, not on every progress step.
 */
public final class CameraSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private ConfigCameraImageAAO owner;

	public CameraSeekBarListener(ConfigCameraImageAAO owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		RequestCameraTask task = new RequestCameraTask();
		task.setCamera(ConfigCameraImageAAO.getCamera(owner));
		task.begin();
		task.setOptionProps(ConfigCameraImageAAO.getSettingsCallback(owner), ConfigCameraImageAAO.buildImageSettings(owner));
	}
}
