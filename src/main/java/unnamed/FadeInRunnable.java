/*
 * Restores full opacity on the save button of the current RecordSettingAAO instance; the
 * constructor argument is ignored.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

final class FadeInRunnable
  implements Runnable
{
  FadeInRunnable(DelayedUiTask paramDelayedUiTask)
  {
  }

  @Override
  public final void run()
  {
    RecordSettingAAO.getSaveButton(RecordSettingAAO.getInstance()).setAlpha(1.0F);
  }
}
