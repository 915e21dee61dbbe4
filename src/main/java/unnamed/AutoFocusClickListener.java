/*
 * Sends an auto-focus command to the pan-tilt-zoom controller of whichever channel the live view
 * has selected at click time.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

final class AutoFocusClickListener implements View.OnClickListener {
	private FocusPopup owner;
	
	AutoFocusClickListener(FocusPopup __owner) {
		this.owner = __owner;
	}
	
	@Override
	public final void onClick(View v) {
		LiveViewAAO.getPtzControllers(this.owner.liveView)[LiveViewAAO.getSelectedIndex(this.owner.liveView)].autoFocus();
	}
}
