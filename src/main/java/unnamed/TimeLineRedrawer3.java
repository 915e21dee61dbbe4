/*
 * Runnable that calls invalidate on its TimeLine so the timeline redraws.
 */
package unnamed;

import a.m.angel.android.ui.TimeLine;

public final class TimeLineRedrawer3 implements Runnable {
	private TimeLine timeLine;
	
	public TimeLineRedrawer3(TimeLine timeLine) {
		this.timeLine = timeLine;
	}
	
	@Override
	public final void run() {
		timeLine.invalidate();
	}
}
