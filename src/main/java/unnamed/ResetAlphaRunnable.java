/*
 * Sets the back button of the current motion detection setting screen back to full opacity.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

final class ResetAlphaRunnable implements Runnable {
	ResetAlphaRunnable(ResetAlphaDelayTask task) {}
	@Override
	public final void run() {
		MotionDetectionSettingAAO.getBackButton(MotionDetectionSettingAAO.getInstance()).setAlpha(1.0F);
	}
}
