/*
 * Only launches a SnapshotTask for the owner's camera, passing 0 as its byte argument; all the
 * real work happens inside that task.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

public final class SettingsLoadRunner implements Runnable
{
    private ImageSettingAAO owner = null;

    public SettingsLoadRunner(ImageSettingAAO owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        new SnapshotTask(owner, (byte) 0).execute(ImageSettingAAO.getCamera(owner));
    }
}
