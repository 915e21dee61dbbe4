/*
 * Releases each MediaPlayer it is attached to once playback completes, freeing the player; the
 * constructor argument is ignored.
 */
package unnamed;

import android.media.MediaPlayer;

final class SoundCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  SoundCompletionListener(SummarySoundPlayer paramSummarySoundPlayer)
  {
  }

  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    paramMediaPlayer.release();
  }
}
