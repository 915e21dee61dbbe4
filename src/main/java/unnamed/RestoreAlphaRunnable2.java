/*
 * Returns the delete-all control of the current motion detection setting screen to full opacity
 * after its press dim.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

final class RestoreAlphaRunnable2 implements Runnable {
	RestoreAlphaRunnable2(RestoreAlphaDelayTask2 task) {}

	@Override
	public final void run() {
		MotionDetectionSettingAAO.getDeleteAllView(MotionDetectionSettingAAO.getInstance()).setAlpha(1.0F);
	}
}
