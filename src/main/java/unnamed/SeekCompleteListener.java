/*
 * Pauses the media player after each finished seek. The constructor ignores its argument.
 */
package unnamed;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	SeekCompleteListener(PlaybackListener _listener) {
	}

	@Override
	public final void onSeekComplete(MediaPlayer player) {
		player.pause();
	}
}
