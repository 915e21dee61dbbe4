/*
 * Click handler that stops all playback, then opens the cloud record list screen for the same
 * camera. It passes the camera's nid as the cameraNID extra and does not finish the playback
 * activity.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;
import a.m.angel.android.ListCloudRecAAO;

import android.content.Intent;
import android.view.View;

public final class OpenListClickListener implements View.OnClickListener {
    private CloudPlaybackAAO playback;
    
    public OpenListClickListener(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void onClick(final View v) {
        CloudPlaybackAAO.stopAllOf(playback);
        
        final Intent it = new Intent();
        it.putExtra("cameraNID", CloudPlaybackAAO.getCamera(playback).nid);
        it.setClass(playback, ListCloudRecAAO.class);
        playback.startActivity(it);
    }
}
