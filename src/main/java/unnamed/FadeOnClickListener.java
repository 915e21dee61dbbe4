/*
 * Clears the whole motion grid. It dims the delete-all control for 100 ms as press feedback and
 * makes every cell of the 5 by 5 grid fully transparent.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class FadeOnClickListener implements View.OnClickListener {
	
	private MotionDetectionSettingAAO activity;
	
	public FadeOnClickListener(MotionDetectionSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MotionDetectionSettingAAO.getDeleteAllView(MotionDetectionSettingAAO.getInstance()).setAlpha(0.5F);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new RestoreAlphaDelayTask2(this), 100L);
		// Both loop bounds are fixed at 5, so the array from getGridCells must be at least 5 by 5.
		for(int i=0; i<5; i++){
			for(int j=0; j<5; j++){
				MotionDetectionSettingAAO.getGridCells(activity)[i][j].setAlpha(0.0F);
			}
		 }
	}
}
