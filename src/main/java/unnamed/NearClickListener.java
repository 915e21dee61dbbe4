/*
 * Sends a focus-in command to the pan-tilt-zoom controller of the channel the live view has
 * selected when the button is clicked.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

//implementation of different click listeners
final class NearClickListener implements View.OnClickListener {
	private FocusPopup owner;
	
	NearClickListener(FocusPopup __owner) {
		this.owner = __owner;
	}
	
	@Override
	public final void onClick(View v) {
		LiveViewAAO.getPtzControllers(this.owner.liveView)[LiveViewAAO.getSelectedIndex(this.owner.liveView)].focusIn();
	}
}
