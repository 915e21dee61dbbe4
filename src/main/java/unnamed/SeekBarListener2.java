/*
 * Seek bar listener that acts only when the user releases the bar. The released progress, one step
 * per record, goes both to the playback's seekTo and to the first loader as its current index, so
 * the two hold the same position.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.util.Log;
import android.widget.SeekBar;

public final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    private CloudPlaybackAAO playback;

    public SeekBarListener2(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean visible) {
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        int val = seekBar.getProgress();

        Log.d("amtk_cloudplayback", String.format("cld_pb: 1931: val=%d, %d, %d", val, CloudPlaybackAAO.getLoaders(playback)[0].getCurrentIndex(), CloudPlaybackAAO.getCurrentIndex(playback)));

        // Any negative progress becomes -1, so -1 is the only negative index passed on.
        if (val < 0) {
            val = -1;
        }

        playback.seekTo(val);
        CloudPlaybackAAO.getLoaders(playback)[0].setCurrentIndex(val);
    }
}
