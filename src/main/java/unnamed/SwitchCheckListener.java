package unnamed;

import a.m.angel.android.ConfigCloudSettingAAO;

import android.util.Log;
import android.widget.CompoundButton;

/**
 * Turns a switch change into status "yes" or "no" on the settings activity, then starts a
 * background load.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    private int position;
    private ConfigCloudSettingAAO settingsActivity;

    /**
     * The third argument is not used.
     */
    public SwitchCheckListener(ConfigCloudSettingAAO settingsActivity, int position, int unused) {
        this.settingsActivity = settingsActivity;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Log.v("dev", "onCheckedChanged pos = " + this.position);
        if (isChecked) {
            ConfigCloudSettingAAO.setStatus(this.settingsActivity, "yes");
        }else {
            ConfigCloudSettingAAO.setStatus(this.settingsActivity, "no");
        }

        ConfigCloudSettingAAO.startBackgroundLoad(this.settingsActivity);
    }
}
