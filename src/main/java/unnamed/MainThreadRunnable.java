package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.os.Message;

/**
 * Audio detection can not be switched on while the audio alarm (voice protocol) is in use: the
 * status goes back to "no", the switch is redrawn off, and "SettingFailed" is shown.
 */
public final class MainThreadRunnable implements Runnable {
	private AudioSettingAAO activity;

	public MainThreadRunnable(AudioSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AudioSettingAAO.setStatus(activity, "no");
		Message off = new Message();
		off.what = 0;
		off.obj = "no";
		activity.handler.sendMessage(off);
		Message toast = new Message();
		toast.what = 1;
		toast.obj = "SettingFailed";
		activity.handler.sendMessage(toast);
	}
}
