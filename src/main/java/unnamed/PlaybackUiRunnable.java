/*
 * Puts the playback screen into its loading state by showing the progress bar and hiding the time
 * label; it touches views, so it must run on the UI thread.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

import android.view.View;

public final class PlaybackUiRunnable implements Runnable {
		
		private RTSPPlaybackAAO player;
		
		public PlaybackUiRunnable(final RTSPPlaybackAAO anActivity) {
			this.player = anActivity;
		}
		
		@Override
		public final void run() {
			RTSPPlaybackAAO.getProgressBar(player).setVisibility(View.VISIBLE);
			RTSPPlaybackAAO.getTimeView(player).setVisibility(View.GONE);
		}
		
	}
