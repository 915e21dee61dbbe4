/*
 * Starts playback at a record position. It stores position minus one as the current index, sets
 * play state 1, moves the seek bar to position and calls playNextRecordOf. Any exception is
 * swallowed.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.util.Log;

public final class StartPlaybackRunnable implements Runnable {
    private CloudPlaybackAAO playback;
    
    private int position;
    
    public StartPlaybackRunnable(final CloudPlaybackAAO playback, final int position) {
        this.playback = playback;
        
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            // Example: position 5 stores index 4 while the seek bar shows 5. Position 0 stores -1,
            // the same value StopPlaybackRunnable uses.
            CloudPlaybackAAO.putCurrentIndex(this.playback, position - 1);
            CloudPlaybackAAO.putPlayState(this.playback, 1);
            Log.d("amtk_cloudplayback", "cld_pb: start: " + CloudPlaybackAAO.getCurrentIndex(this.playback));
            CloudPlaybackAAO.getSeekBar(this.playback).setProgress(position);

            CloudPlaybackAAO.playNextRecordOf(this.playback);
        } catch (final Exception e) {
        }
    }
}
