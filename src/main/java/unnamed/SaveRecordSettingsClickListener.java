package unnamed;

import a.m.angel.android.ConfigCloudRecAAO;

import android.util.Log;
import android.view.View;

/**
 * Sends the cloud recording settings on the screen to the camera (Storelay.* and the recording
 * profile). The reply arrives in the screen's callback, which saves them locally on "OK".
 */
public final class SaveRecordSettingsClickListener implements View.OnClickListener {
	private ConfigCloudRecAAO activity;

	public SaveRecordSettingsClickListener(ConfigCloudRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (ConfigCloudRecAAO.getCamera(this.activity) == null)
			return;

		StringBuffer cfg = new StringBuffer();
		cfg.append("Storelay.recording=").append(ConfigCloudRecAAO.getRecordCheckBox(this.activity).isChecked() ? "1" : "0");
		boolean eventMode = ConfigCloudRecAAO.getRecModeGroup(this.activity).getCheckedRadioButtonId()
				== this.activity.getResources().getIdentifier("recModeEvtRdo", "id", this.activity.getPackageName());
		cfg.append("&Storelay.recMode=").append(eventMode ? "1" : "0");
		cfg.append("&Storelay.autoCleanup=").append(ConfigCloudRecAAO.getAutoCleanupCheckBox(this.activity).isChecked() ? "1" : "0");
		// Empty or non-numeric fields fall back to the defaults saveSettings uses.
		int day = 7;
		try {
			day = Integer.parseInt(ConfigCloudRecAAO.getCleanupDayText(this.activity).getText().toString());
		} catch (Exception e) { day = 7; }
		cfg.append("&Storelay.cleanupDay=").append(day);
		int percent = 95;
		try {
			percent = Integer.parseInt(ConfigCloudRecAAO.getCleanupPercentText(this.activity).getText().toString());
		} catch (Exception e) { percent = 95; }
		cfg.append("&Storelay.cleanupPercent=").append(percent);
		boolean hd = ConfigCloudRecAAO.getVideoProfileSpinner(this.activity).getSelectedItemPosition() <= 0;
		cfg.append("&Image.I0.Appearance1.Resolution=").append(hd ? "1280x1024" : "640x480");
		cfg.append("&Image.I0.Appearance1.Compression=90");
		cfg.append("&Image.I0.RateControl1.MaxTargetBitrate=").append(hd ? "600" : "384");

		Log.d("zzz", "cfg_cld_rec: save: " + cfg);
		// The screen already points the camera at the local relay port when it is reached that way.
		ConfigCloudRecAAO.getCamera(this.activity).getRequestTask().setCloudRecSettings(ConfigCloudRecAAO.getCallback(this.activity), cfg.toString(), 0, false);
	}
}
