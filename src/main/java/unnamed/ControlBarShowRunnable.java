/*
 * Counterpart of ControlBarHideRunnable. It marks the control bar visible and fades the hide
 * button to full opacity, and it does not touch remainingMillis.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

public final class ControlBarShowRunnable implements Runnable {

	private ControlBarAutoHider hider;
	
	public ControlBarShowRunnable(ControlBarAutoHider paramControlBarAutoHider) {
		this.hider = paramControlBarAutoHider;
	}
	
	@Override
	public final void run() {
		this.hider.visible = true;
		LiveViewAAO.getHideButton(this.hider.activity).animate().alpha(1.0F);
	}
}
