/*
 * Logs each buffering progress percentage from the media player at debug level and does not keep
 * the activity it is given.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.media.MediaPlayer;
import android.util.Log;

public final class BufferingListener2 implements MediaPlayer.OnBufferingUpdateListener
{
    public BufferingListener2(PlaybackAAO activity) {
        
    }
    
    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("zzz", "3ppp: percent=" + percent);
    }
}
