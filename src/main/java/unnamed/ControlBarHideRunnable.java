/*
 * Main-thread step posted by ControlBarHideTimer when its countdown reaches zero. It marks the
 * control bar hidden and fades the hide button to fully transparent.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

final class ControlBarHideRunnable implements Runnable {

	private ControlBarHideTimer timer;
	
	ControlBarHideRunnable(ControlBarHideTimer paramControlBarHideTimer) {
		this.timer = paramControlBarHideTimer;
	}
	
	@Override
	public final void run() {
		this.timer.hider.visible = false;
		LiveViewAAO.getHideButton(this.timer.hider.activity).animate().alpha(0.0F);
	}
}
