/*
 * Delayed step of the back-click feedback: if a timeline instance exists, it posts the alpha
 * restore onto that instance's UI thread.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

final class BackDelayRunnable implements Runnable {
	
	BackDelayRunnable(BackClickListener backClickListener) {
	
	}
	
	@Override
	public void run() {
		if (EventTimeLineAAO.getInstance() != null)
			EventTimeLineAAO.getInstance().runOnUiThread(new RestoreAlphaRunnable(this));
	}
}
