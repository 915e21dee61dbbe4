package unnamed;

import a.m.angel.android.ConfigCameraImageAAO;
import a.m.angel.android.httptask.RequestCameraTask;

import android.view.View;
import android.widget.AdapterView;

/**
 * A new LED/IR choice sends all image settings. The selection the spinner reports when it is
 * first laid out is not a user choice and sends nothing.
 */
public final class CameraSpinnerListener implements AdapterView.OnItemSelectedListener {
	private ConfigCameraImageAAO owner;
	private int lastPosition = -1;

	public CameraSpinnerListener(ConfigCameraImageAAO owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		boolean first = (lastPosition == -1);
		lastPosition = position;
		if (first)
			return;
		RequestCameraTask task = new RequestCameraTask();
		task.setCamera(ConfigCameraImageAAO.getCamera(owner));
		task.begin();
		task.setOptionProps(ConfigCameraImageAAO.getSettingsCallback(owner), ConfigCameraImageAAO.buildImageSettings(owner));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
