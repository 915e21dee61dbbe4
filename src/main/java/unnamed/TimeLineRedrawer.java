/*
 * Runnable that invalidates the given TimeLine, so posting it schedules a redraw.
 */
package unnamed;

import a.m.angel.android.ui.TimeLine;

public final class TimeLineRedrawer implements Runnable {
	private TimeLine timeLine;
	
	public TimeLineRedrawer(TimeLine timeLine) {
		this.timeLine = timeLine;
	}
	
	@Override
	public final void run() {
		timeLine.invalidate();
	}
}
