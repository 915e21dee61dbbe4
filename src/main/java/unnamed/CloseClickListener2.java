/*
 * Close button handler. It stops everything through stopAllOf before calling finish, so playback
 * is halted before the activity goes away.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.view.View;

public final class CloseClickListener2 implements View.OnClickListener {
    private CloudPlaybackAAO playback;
    
    public CloseClickListener2(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void onClick(final View v) {
        CloudPlaybackAAO.stopAllOf(playback);
        
        playback.finish();
    }
}
