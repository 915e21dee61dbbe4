/*
 * Runs 100 ms after the back button is pressed and hands the opacity restore to the setting
 * screen's UI thread.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

final class ResetAlphaDelayTask implements Runnable {
	ResetAlphaDelayTask(BackButtonClickListener listener) {}
	@Override
	public final void run() {
		MotionDetectionSettingAAO.getInstance().runOnUiThread(new ResetAlphaRunnable(this));
	}
	
}
