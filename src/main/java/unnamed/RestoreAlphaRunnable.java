/*
 * Final step of the back-click feedback: sets the timeline back button to full opacity again.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

final class RestoreAlphaRunnable implements Runnable {
	
	RestoreAlphaRunnable(BackDelayRunnable backDelayRunnable) {
	
	}

	@Override
	public void run() {
		EventTimeLineAAO.getBackButton(EventTimeLineAAO.getInstance()).setAlpha(1.0f);
	}
}
