package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Dims the back button to half alpha as tap feedback, restores it after 100 ms, then goes back.
 */
public final class AudioSettingBackClickListener implements View.OnClickListener {
	private AudioSettingAAO activity;

	public AudioSettingBackClickListener(AudioSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AudioSettingAAO.getBackButton(AudioSettingAAO.getInstance()).setAlpha(0.5F);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				AudioSettingAAO.getBackButton(AudioSettingAAO.getInstance()).setAlpha(1.0F);
			}
		}, 100L);
		this.activity.onBackPressed();
	}
}
