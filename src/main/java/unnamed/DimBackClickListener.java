/*
 * Back-button click handler for the record playback menu. It dims the button to half opacity and
 * schedules DelayedUiPoster 100 ms later, which runs ResetAlphaTask to restore full opacity, then
 * calls the activity's back action.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackMenuAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class DimBackClickListener implements View.OnClickListener {
    private RecordPlayBackMenuAAO activity;

    public DimBackClickListener(RecordPlayBackMenuAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RecordPlayBackMenuAAO.getBackButton(RecordPlayBackMenuAAO.getInstance()).setAlpha(0.5F);
        (new Handler(Looper.getMainLooper())).postDelayed(new DelayedUiPoster(this), 100L);
        // The dim and the delayed restore are queued before the back action runs.
        this.activity.onBackPressed();
    }
}
