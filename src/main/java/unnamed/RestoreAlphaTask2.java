/*
 * Sets the back button of the current ImageSettingAAO instance back to full opacity, undoing the
 * 0.6 dimming applied on click.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

final class RestoreAlphaTask2 implements Runnable
{
    RestoreAlphaTask2(PostRestoreTask postRestoreTask)
    {
    }

    @Override
    public final void run()
    {
        ImageSettingAAO.getBackButton(ImageSettingAAO.getInstance()).setAlpha(1.0f);
    }
}
