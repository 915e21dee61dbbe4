/*
 * Handles the back button on the audio detection settings screen: it dims the button to 0.6 alpha,
 * schedules AudioSettingRunnable on the main thread after 100 ms, and then calls onBackPressed on
 * the held activity.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class BackClickListener5 implements View.OnClickListener
{
  private AudioDetectionSettingAAO activity = null;
  
  public BackClickListener5(AudioDetectionSettingAAO activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    AudioDetectionSettingAAO.getBackButton(AudioDetectionSettingAAO.getInstance()).setAlpha(0.6f);
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new AudioSettingRunnable(this), 100L);
    this.activity.onBackPressed();
  }
}
