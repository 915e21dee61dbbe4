/*
 * Returns the playback to its idle state: play state 0, current index -1, and the query-pending
 * and loading-file flags cleared. It then stops and resets the media player.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.util.Log;

public final class StopPlaybackRunnable implements Runnable {
    private CloudPlaybackAAO playback;
    
    public StopPlaybackRunnable(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void run() {
        try {
            // State is reset before the player is touched, so it stays reset even if stop throws.
            // Exceptions are swallowed.
            CloudPlaybackAAO.putPlayState(this.playback, 0);
            CloudPlaybackAAO.putCurrentIndex(this.playback, -1);
            CloudPlaybackAAO.clearQueryPending(this.playback, false);
            CloudPlaybackAAO.clearLoadingFile(this.playback, false);

            Log.d("amtk_cloudplayback", "cld_pb: stop");

            CloudPlaybackAAO.getMediaPlayer(this.playback).stop();
            // Per MediaPlayer, reset returns the player to its idle state, ready for a new data
            // source.
            CloudPlaybackAAO.getMediaPlayer(this.playback).reset();
        } catch (final Exception e) {
        }
    }
}
