package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

/**
 * Restores the done button to full opacity. The constructor argument is not kept.
 */
final class UiUpdateTask implements Runnable {
	UiUpdateTask(UiThreadRunnable runnable) {
	}

	@Override
	public final void run() {
		AudioDetectionSettingAAO.getDoneButton(AudioDetectionSettingAAO.getInstance()).setAlpha(1.0F);
	}
}
