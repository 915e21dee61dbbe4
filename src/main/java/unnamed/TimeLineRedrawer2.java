/*
 * Runnable that invalidates its TimeLine; posting it requests a redraw of the timeline.
 */
package unnamed;

import a.m.angel.android.ui.TimeLine;

public final class TimeLineRedrawer2 implements Runnable {
	private TimeLine timeLine;
	
	public TimeLineRedrawer2(TimeLine timeLine) {
		this.timeLine = timeLine;
	}
	
	@Override
	public final void run() {
		timeLine.invalidate();
	}
}
