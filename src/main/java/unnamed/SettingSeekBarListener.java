/*
 * Keeps the stored sensitivity in step with the seek bar and shows it as a percentage label.
 * DetectionSettingUploadTask later puts this stored value into its request.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.widget.SeekBar;

public final class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	private MotionDetectionSettingAAO activity;
	
	public SettingSeekBarListener(MotionDetectionSettingAAO activity){
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The value is read from the activity's seek bar, and fromUser is not checked, so
		// programmatic moves also update it; for example, progress 35 shows "35%".
		MotionDetectionSettingAAO.setSensitivity(activity, MotionDetectionSettingAAO.getSensitiveSeekBar(activity).getProgress());
		String temp = Integer.toString(MotionDetectionSettingAAO.getSensitivity(activity));
		MotionDetectionSettingAAO.getSensitiveValueView(activity).setText(temp+"%");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
	
}
