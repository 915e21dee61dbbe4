/*
 * Pauses the media player and records play state 2, the state PlayPauseClickListener resumes from.
 * The state is written before pause is called, and any exception is swallowed.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.util.Log;

public final class PausePlaybackRunnable implements Runnable {
    private CloudPlaybackAAO playback;
    
    public PausePlaybackRunnable(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void run() {
        try {
            CloudPlaybackAAO.putPlayState(this.playback, 2);

            Log.d("amtk_cloudplayback", "cld_pb: pause");

            CloudPlaybackAAO.getMediaPlayer(this.playback).pause();
        } catch (final Exception e) {
        }
    }
}
