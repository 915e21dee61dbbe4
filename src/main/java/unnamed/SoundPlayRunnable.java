/*
 * Plays the raw summary_call sound once, then blocks its thread for 5 seconds. Playback errors,
 * such as create returning null, are logged, and ReleasePlayerListener frees the player when it
 * finishes.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.media.MediaPlayer;
import android.util.Log;

/** A runnable class for playing sound.
 *  
 */
public final class SoundPlayRunnable implements Runnable
{
  private V6AddCameraActivity activity;

  public SoundPlayRunnable(V6AddCameraActivity act) {
    this.activity = act;
  }

  public final void run() {
	try {
		MediaPlayer mp = MediaPlayer.create(activity, activity.getResources().getIdentifier("summary_call", "raw", activity.getPackageName()));
		mp.setOnCompletionListener(new ReleasePlayerListener(this));
		mp.setLooping(false);
		mp.start();
	}
    catch ( Exception e ) {
		Log.e("zzz", "play_snd: e=" + Log.getStackTraceString(e));
    }

    try {
    	Thread.sleep(5000);
    }
      catch ( Exception e ) {
    }

    return;
  }
}
