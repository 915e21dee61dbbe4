/*
 * Plays the summary_call raw sound once on a worker thread started by SearchStartListener; the
 * player is released by SoundCompletionListener when playback ends.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

final class SummarySoundPlayer
  implements Runnable
{
  private SearchStartListener owner;

  SummarySoundPlayer(SearchStartListener paramSearchStartListener)
  {
    this.owner = paramSearchStartListener;
  }

  @Override
  public final void run()
  {
    try
    {
      // MediaPlayer.create returns null if the player cannot be created, and the resulting
      // exception is caught and logged here.
      MediaPlayer localMediaPlayer = MediaPlayer.create(this.owner.activity, this.owner.activity.getResources().getIdentifier("summary_call", "raw", this.owner.activity.getPackageName()));
      localMediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
      localMediaPlayer.setLooping(false);
      localMediaPlayer.start();
    }
    catch (Exception localException)
    {
      Log.e("zzz", "play_snd: e=" + Log.getStackTraceString(localException));
    }
    try
    {
      // The thread then idles for 5 seconds before it ends; an interrupt ends it sooner.
      Thread.sleep(5000L);
      return;
    }
    catch (Exception localException2)
    {
    }
  }
}
