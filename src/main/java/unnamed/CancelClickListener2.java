package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Dims the back button, schedules its reset after 100 ms, then goes back right away.
 */
public final class CancelClickListener2 implements View.OnClickListener {

    private EventRecordScheduleAAO activity;

    public CancelClickListener2(EventRecordScheduleAAO activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        EventRecordScheduleAAO.getBackButton(EventRecordScheduleAAO.getInstance()).setAlpha(0.6F);
        new Handler(Looper.getMainLooper()).postDelayed(new CancelDelayRunnable(this), 100L);
        // Back is handled at once, so the alpha reset runs afterwards on whatever getInstance
        // returns then.
        this.activity.onBackPressed();
    }
}
