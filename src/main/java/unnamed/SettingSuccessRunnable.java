/*
 * Reports a successful settings save with a long toast from the callback's activity. For non-zero
 * model codes, when the cloud-ready and recording flags are both set, it first clears the
 * recording flag, matching the ContinuousRecording.C2.Enabled=no that SaveSettingsClickListener
 * sent.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;
import a.m.angel.android.ConfigCloudCallback;

import android.widget.Toast;

public final class SettingSuccessRunnable implements Runnable
{
    private ConfigCloudCallback owner;

    public SettingSuccessRunnable(ConfigCloudCallback cb)
    {
        this.owner = cb;
    }

    @Override
    public final void run()
    {
        if (AppState.getInstance().getModelCode(ConfigCloudAAO.getCameraIndex(owner.activity)) != 0)
        {
            if (ConfigCloudAAO.isCloudReady(owner.activity) &&
                    ConfigCloudAAO.isRecordingEnabled(owner.activity))
            {
                ConfigCloudAAO.setRecordingEnabled(owner.activity, false);
            }
        }
        Toast.makeText(owner.activity, owner.activity.getString(owner.activity.getResources().getIdentifier("SettingSuccess", "string", owner.activity.getPackageName())), 1).show();
    }
}
