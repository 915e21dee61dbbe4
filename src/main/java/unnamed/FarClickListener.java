/*
 * Sends a focus-out command to the pan-tilt-zoom controller of the channel selected in the live
 * view when clicked.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

final class FarClickListener implements View.OnClickListener {
	private FocusPopup owner;
	
	FarClickListener(FocusPopup __owner) {
		this.owner = __owner;
	}
	
	@Override
	public final void onClick(View v) {
		LiveViewAAO.getPtzControllers(this.owner.liveView)[LiveViewAAO.getSelectedIndex(this.owner.liveView)].focusOut();
	}
}
