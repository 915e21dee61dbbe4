package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

import android.widget.SeekBar;

/**
 * Shows the sensitivity bar's value as a percentage while it moves; for example, progress 60
 * displays "60%".
 */
public final class AudioDetectionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private AudioDetectionSettingAAO activity;

	public AudioDetectionSeekBarListener(AudioDetectionSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		AudioDetectionSettingAAO.getSensitiveValueView(activity).setText(progress + "%");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
