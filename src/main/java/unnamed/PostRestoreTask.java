/*
 * Runs on the main looper after the delay and hands RestoreAlphaTask2 to the activity's UI thread.
 * The constructor argument is ignored.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

final class PostRestoreTask implements Runnable
{
    PostRestoreTask(BackClickListener2 backClickListener)
    {
    }

    @Override
    public final void run()
    {
        ImageSettingAAO.getInstance().runOnUiThread(new RestoreAlphaTask2(this));
    }
}
