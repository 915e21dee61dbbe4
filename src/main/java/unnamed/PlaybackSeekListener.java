/*
 * Drives seeking in RTSPPlaybackAAO. The seek bar's tag is 1 while the user drags, and during that
 * time progress changes post a time label worked out from the playlist. Releasing the thumb plays
 * from the chosen item and fraction and sets the tag back to 0.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
		
		final RTSPPlaybackAAO player;
		
		public PlaybackSeekListener(final RTSPPlaybackAAO anActivity) {
			this.player = anActivity;
		}
		
		@Override
		public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			// Only changes made while the tag is 1, during a drag, update the label; changes after
			// release are ignored.
			if (((Integer)RTSPPlaybackAAO.getSeekBar(player).getTag()) == 1) {
				if (RTSPPlaybackAAO.getTimeView(player).getVisibility() != View.VISIBLE) {
					RTSPPlaybackAAO.getTimeView(player).setVisibility(View.VISIBLE);
				}
				// Progress divided by 1000 and multiplied by the playlist size gives item index
				// plus fraction; for example, progress 625 with 4 items gives 2.5, so item 2 with
				// offset 0.5.
				final float playProgress = (float)seekBar.getProgress() * RTSPPlaybackAAO.getPlayList(player).size() / 1000F;
				int index = (int)playProgress;
				float offset = playProgress - index;
				Log.v("zzz_rtspplayer", "onProgressChanged = " + index + " offset = " + offset + " progress = " + progress + " playProgress = " + playProgress);
				// At progress 1000 the index equals the list size, so no label is posted.
				if (index < RTSPPlaybackAAO.getPlayList(player).size()) {
					final String playItem = (String)RTSPPlaybackAAO.getPlayList(player).get(index);
					// The time is the item's start in seconds plus offset times the duration; the
					// formatted string's first six characters are split into three two-character
					// groups joined with colons.
					final String formatString = RTSPPlaybackAAO.toTimeString(player, (int)(RTSPPlaybackAAO.toSeconds(player, playItem) + (RTSPPlaybackAAO.getDuration(player) * offset)));
					final String timeString = formatString.substring(0, 2) + ":" + formatString.substring(2, 4) + ":" + formatString.substring(4, 6);
					new Handler(Looper.getMainLooper()).post(new SeekTextRunnable(PlaybackSeekListener.this, timeString));
				}
			}
		}
		
		@Override
		public final void onStartTrackingTouch(final SeekBar seekBar) {
			// The tag marks that a drag is in progress for onProgressChanged.
			RTSPPlaybackAAO.getSeekBar(player).setTag(Integer.valueOf(1));
		}
		
		@Override
		public final void onStopTrackingTouch(final SeekBar seekBar) {
			// Uses the same progress-to-index split as onProgressChanged, so the label and the
			// playback position match.
			final float progress = (float)seekBar.getProgress() * RTSPPlaybackAAO.getPlayList(player).size() / 1000F;
			final int index = (int)progress;
			RTSPPlaybackAAO.play(player, index, progress - index);
			RTSPPlaybackAAO.getSeekBar(player).setTag(Integer.valueOf(0));
		}
		
	}
