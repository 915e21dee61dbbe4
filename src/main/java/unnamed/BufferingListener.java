/*
 * Writes the buffered percentage of the media player to the debug log on each buffering update and
 * changes no playback state.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.media.MediaPlayer;
import android.util.Log;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public BufferingListener(final CloudPlaybackAAO playback) {
    }

    @Override
    public final void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        Log.d("amtk_cloudplayback", "3ppp: percent=" + percent);
    }
}
