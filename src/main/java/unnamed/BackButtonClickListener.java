/*
 * Handles the back button. It dims the button to half opacity, schedules its restore through a
 * delay task 100 ms later, and then leaves the screen as a system back press would.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener {
	
	private MotionDetectionSettingAAO activity;
	
	public BackButtonClickListener(MotionDetectionSettingAAO activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		MotionDetectionSettingAAO.getBackButton(MotionDetectionSettingAAO.getInstance()).setAlpha(0.5F);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new ResetAlphaDelayTask(this), 100L);
		activity.onBackPressed();
	}
}
