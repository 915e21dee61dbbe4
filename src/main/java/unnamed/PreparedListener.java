/*
 * Starts the playback video as soon as the media player is prepared, and removes the loading
 * spinner. Visibility 8 is View.GONE.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.media.MediaPlayer;
import android.util.Log;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private CloudPlayBackWithPreviewAAO playback;
	
	public PreparedListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		Log.v("zzz_cloudplaypre", "videoView onPrepared ready start");
		CloudPlayBackWithPreviewAAO.getVideoView(playback).start();
		CloudPlayBackWithPreviewAAO.getProgressBar(playback).setVisibility(8);
	}
}
