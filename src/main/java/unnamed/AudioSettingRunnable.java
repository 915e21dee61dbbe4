/*
 * Gets the shared AudioDetectionSettingAAO instance and posts a new AudioSettingUiRunnable to its
 * UI thread.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

final class AudioSettingRunnable
implements Runnable
{
	AudioSettingRunnable(BackClickListener5 listener)
	{
	}

	@Override
	public final void run()
	{
		AudioDetectionSettingAAO.getInstance().runOnUiThread(new AudioSettingUiRunnable(this));
	}
}
