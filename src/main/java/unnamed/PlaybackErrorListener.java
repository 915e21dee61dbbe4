package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * A clip that cannot be played hides the spinner and tells the user; the error is handled here so
 * the video view shows no dialog of its own.
 */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	private CloudPlayBackWithPreviewAAO playback;

	public PlaybackErrorListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Log.e("zzz_cloudplaypre", "videoView onError what = " + what + " extra = " + extra);
		CloudPlayBackWithPreviewAAO.getProgressBar(playback).setVisibility(View.GONE);
		Toast.makeText(playback, playback.getString(playback.getResources().getIdentifier("TEXT_ERR_FAIL_PLAY", "string", playback.getPackageName())), Toast.LENGTH_SHORT).show();
		return true;
	}
}
