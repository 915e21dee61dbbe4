/*
 * Releases each MediaPlayer started by SoundPlayRunnable once its playback completes.
 */
package unnamed;

import android.media.MediaPlayer;

final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
	ReleasePlayerListener(SoundPlayRunnable r) {
	}

	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
