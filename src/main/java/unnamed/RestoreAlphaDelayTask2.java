/*
 * Runs 100 ms after a clear-all press and hands the delete-all control's opacity restore to the UI
 * thread.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

final class RestoreAlphaDelayTask2 implements Runnable {
	RestoreAlphaDelayTask2(FadeOnClickListener listener) {}

	@Override
	public final void run() {
		MotionDetectionSettingAAO.getInstance().runOnUiThread(new RestoreAlphaRunnable2(this));
	}
}
