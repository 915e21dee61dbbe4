package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * When a clip ends, plays the next one of the day and scrolls the strip to it.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	private CloudPlayBackWithPreviewAAO playback;

	public PlaybackCompletionListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		int next = CloudPlayBackWithPreviewAAO.getCurrentIndex(playback) + 1;
		Log.v("zzz_cloudplaypre", "videoView onCompletion next = " + next);
		if (next < CloudPlayBackWithPreviewAAO.getItems(playback).size()) {
			CloudPlayBackWithPreviewAAO.playItem(playback, next);
			CloudPlayBackWithPreviewAAO.scrollToProgress(playback, next);
		}
	}
}
