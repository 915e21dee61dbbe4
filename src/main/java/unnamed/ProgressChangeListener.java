/*
 * Stores the seek bar's value in the owner dialog's speed field.
 */
package unnamed;

import android.widget.SeekBar;

final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    private PtControlDialog owner = null;
	
	ProgressChangeListener(PtControlDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Read only when the user lifts the finger, so positions passed while dragging are never
		// stored.
		this.owner.speed = seekBar.getProgress();
	}
}
