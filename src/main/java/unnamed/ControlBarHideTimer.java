/*
 * Counts down the shared remainingMillis of a ControlBarAutoHider in one-second sleeps on whatever
 * thread runs it. It then posts ControlBarHideRunnable to the main thread to fade the bar.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ControlBarHideTimer implements Runnable {

	final ControlBarAutoHider hider;
	
	public ControlBarHideTimer(ControlBarAutoHider paramControlBarAutoHider) {
		this.hider = paramControlBarAutoHider;
	}
	
	@Override
	public final void run() {
		while (true) {
			if (this.hider.remainingMillis > 0) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				// An interrupted sleep still subtracts. Example: 2500 goes to 1500, 500, then
				// -500, so the loop ends after three sleeps.
				this.hider.remainingMillis = (-1000 + this.hider.remainingMillis);
				continue;
			}
			new Handler(Looper.getMainLooper())
					.post(new ControlBarHideRunnable(this));
			return;
		}
	}
}
