package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

final class AudioSettingRunnable
implements Runnable
{
	AudioSettingRunnable(AudioSettingTask task)
	{
	}

	@Override
	public final void run()
	{
		AudioDetectionSettingAAO.getInstance().runOnUiThread(new AudioSettingUiRunnable(this));
	}
}
