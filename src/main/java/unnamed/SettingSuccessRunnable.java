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
        if (AppState.getInstance().getModelCode(ConfigCloudAAO.getCameraIndex(owner.outer)) != 0)
        {
            if (ConfigCloudAAO.isCloudReady(owner.outer) &&
                    ConfigCloudAAO.isRecordingEnabled(owner.outer))
            {
                ConfigCloudAAO.setRecordingEnabled(owner.outer, false);
            }
        }
        Toast.makeText(owner.outer, owner.outer.getString(owner.outer.getResources().getIdentifier("SettingSuccess", "string", owner.outer.getPackageName())), 1).show();
    }
}
