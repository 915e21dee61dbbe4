/*
 * Sets the playback time label to the text computed by PlaybackSeekListener; it is posted to the
 * main looper because it updates a view.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

final class SeekTextRunnable implements Runnable {
		
		private PlaybackSeekListener listener;
		private String text;
		
		SeekTextRunnable(final PlaybackSeekListener anOuter, final String aValue) {
			super();
			this.listener = anOuter;
			this.text     = aValue;
		}
		
		@Override
		public final void run() {
			RTSPPlaybackAAO.getTimeView(listener.player).setText(text);
		}
		
	}
