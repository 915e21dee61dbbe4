/*
 * Turns toggles of the output switch into a digital-output request carrying 1 or 0.
 */
package unnamed;

import android.widget.CompoundButton;

final class DiDoCheckListener implements CompoundButton.OnCheckedChangeListener {
    private DiDoDialog dialog = null;
	
	DiDoCheckListener(DiDoDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// updating is false while DiDoStatusUpdater applies camera state, so its setChecked call
		// sends no request back to the camera.
		if (!dialog.updating) 	return;
		
		int activeState = isChecked ? 1 : 0;
		DiDoDialog.getCameraTask(dialog).setDigitalOutput(DiDoDialog.getTaskCallback(dialog), activeState);
	}
}
