/*
 * Restores the done button of the current motion detection setting screen to full opacity after
 * its press dim.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

final class ApplySettingAlphaRunnable implements Runnable {
	ApplySettingAlphaRunnable(ApplySettingDelayTask task) {}
	@Override
	public final void run() {
		MotionDetectionSettingAAO.getDoneButton(MotionDetectionSettingAAO.getInstance()).setAlpha(1.0F);
	}
}
