/*
 * Handles the done button. It dims the button briefly as press feedback, then encodes the grid
 * into the pending setting and starts uploading it with a fresh retry count.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ApplySettingClickListener implements View.OnClickListener {
	
	private MotionDetectionSettingAAO activity;
	
	public ApplySettingClickListener(MotionDetectionSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MotionDetectionSettingAAO.getDoneButton(MotionDetectionSettingAAO.getInstance()).setAlpha(0.5F);
		Handler handler = new Handler(Looper.getMainLooper());
		// After 100 ms the delay task hands the restore to the UI thread, which sets the button
		// back to 1.0.
		handler.postDelayed(new ApplySettingDelayTask(this), 100L);
		
		// The pending setting is stored before sending because the upload reads it, and resetting
		// the counter to 0 gives each press its full retry allowance.
		MotionDetectionSettingAAO.setPendingSetting(activity, MotionDetectionSettingAAO.encodeGridState(activity));
		MotionDetectionSettingAAO.resetCounter(activity, 0);
		MotionDetectionSettingAAO.sendPendingSetting(activity);
        
	}

}
