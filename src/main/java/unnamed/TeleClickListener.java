/*
 * Sends a zoom-in command to the pan-tilt-zoom controller of the channel selected in the live view
 * when clicked.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

final class TeleClickListener implements View.OnClickListener {
	private FocusPopup owner;
	
	TeleClickListener(FocusPopup __owner) {
		this.owner = __owner;
	}
	
	@Override
	public final void onClick(View v) {
		LiveViewAAO.getPtzControllers(this.owner.liveView)[LiveViewAAO.getSelectedIndex(this.owner.liveView)].zoomIn();
	}
}
