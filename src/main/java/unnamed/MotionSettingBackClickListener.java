/*
 * Back-button click handler for the motion settings screen. It dims the button to half opacity and
 * schedules DelayedUiPoster2 100 ms later, which runs ResetAlphaTask2 to restore it, then calls
 * the activity's back action.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class MotionSettingBackClickListener implements View.OnClickListener {
    private MotionSettingAAO activity;

    public MotionSettingBackClickListener(MotionSettingAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MotionSettingAAO.getBackButton(MotionSettingAAO.getInstance()).setAlpha(0.5F);
        (new Handler(Looper.getMainLooper())).postDelayed(new DelayedUiPoster2(this), 100L);
        this.activity.onBackPressed();
    }
}
