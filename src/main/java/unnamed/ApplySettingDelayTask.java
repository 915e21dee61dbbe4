/*
 * Runs 100 ms after the done button is pressed and hands the opacity restore to the setting
 * screen's UI thread.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

final class ApplySettingDelayTask implements Runnable {
	ApplySettingDelayTask(ApplySettingClickListener listener) {}
	@Override
	public final void run() {
		MotionDetectionSettingAAO.getInstance().runOnUiThread(new ApplySettingAlphaRunnable(this));
	}
}
