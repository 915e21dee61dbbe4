/*
 * Chooses the action from the playback's play state. From stopped it starts at record index 0, and
 * from paused it resumes. Any other state, including 1 set while playing, leaves the click without
 * effect.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {
    private CloudPlaybackAAO playback;
    
    public PlayPauseClickListener(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void onClick(final View v) {
        switch (CloudPlaybackAAO.getPlayState(playback)) {
        case 0: // stopped
            CloudPlaybackAAO.playIndexOf(playback, 0);
            break;

        case 2: // paused
            CloudPlaybackAAO.startPlaybackOf(playback);
            break;

        default:
            break;
        }
    }
}
