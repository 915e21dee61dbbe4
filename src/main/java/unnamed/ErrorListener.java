/*
 * Shows the "MediaUnsupported" message when a player error carries extra code -1010, and returns
 * true so that every error counts as handled.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener
{
    public ErrorListener(PlaybackAAO activity) {
    
    }
    
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (extra == -1010) {
            MessageUtil.showMessage("MediaUnsupported", 0);
        }
        return true;
    }
}
