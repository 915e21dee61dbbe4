/*
 * Click handler that pauses the current playback through pausePlaybackOf. It keeps no state of its
 * own and ignores which view was clicked.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    private CloudPlaybackAAO playback;
    
    public ControlClickListener(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void onClick(final View v) {
        CloudPlaybackAAO.pausePlaybackOf(playback);
    }
}
