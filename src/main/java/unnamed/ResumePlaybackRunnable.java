/*
 * Restarts the media player after a pause and sets play state 1, the same state
 * StartPlaybackRunnable sets. The state is written before start is called, and exceptions are
 * swallowed.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.util.Log;

public final class ResumePlaybackRunnable implements Runnable {
    private CloudPlaybackAAO playback;
    
    public ResumePlaybackRunnable(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void run() {
        try {
            CloudPlaybackAAO.putPlayState(this.playback, 1);

            Log.d("amtk_cloudplayback", "cld_pb: resume");

            CloudPlaybackAAO.getMediaPlayer(this.playback).start();
        } catch (final Exception e) {
        }
    }
}
