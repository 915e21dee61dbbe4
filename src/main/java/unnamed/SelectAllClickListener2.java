package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Dims the select-all view, then toggles all schedule checkboxes after 100 ms.
 */
public final class SelectAllClickListener2 implements View.OnClickListener {
    final EventRecordScheduleAAO activity;

    public SelectAllClickListener2(EventRecordScheduleAAO activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        EventRecordScheduleAAO.getSelectAllView(EventRecordScheduleAAO.getInstance()).setAlpha(0.6F);
        // For those 100 ms the view stays dimmed; the delayed task restores it.
        new Handler(Looper.getMainLooper()).postDelayed(new SelectAllDelayRunnable(this), 100L);
    }
}
