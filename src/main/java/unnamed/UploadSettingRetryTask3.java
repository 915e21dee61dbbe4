/*
 * Retry step for uploading settings on the screen held by SettingSender. Below six, it logs the
 * attempt, bumps the screen's counter and shows the progress dialog again. Once the counter
 * reaches six, it shows the SettingFailed toast instead.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

import android.util.Log;
import android.widget.Toast;

final class UploadSettingRetryTask3
  implements Runnable
{
  private SettingSender owner;

  UploadSettingRetryTask3(SettingSender paramSettingSender)
  {
    this.owner = paramSettingSender;
  }

  @Override
  public final void run()
  {
    // For example, a counter of 5 retries and becomes 6, and the next run shows the toast.
    if (AudioDetectionSettingAAO.getCounter(this.owner.settings) < 6)
    {
      Log.v("jim_cgi", "uploadSetting retry " + AudioDetectionSettingAAO.getCounter(this.owner.settings) + " times");
      AudioDetectionSettingAAO.incrementCounter(this.owner.settings);
      AudioDetectionSettingAAO.showProgressDialog(this.owner.settings);
    }
    else
    {
      Toast.makeText(this.owner.settings, this.owner.settings.getString(this.owner.settings.getResources().getIdentifier("SettingFailed", "string", this.owner.settings.getPackageName())), 1).show();
    }
  }
}
