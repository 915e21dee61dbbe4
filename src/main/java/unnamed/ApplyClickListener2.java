package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Dims the done button, then encodes the current schedule, stores it and starts the upload.
 */
public final class ApplyClickListener2 implements View.OnClickListener {

    private EventRecordScheduleAAO activity;

    public ApplyClickListener2(EventRecordScheduleAAO activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        EventRecordScheduleAAO.getDoneButton(EventRecordScheduleAAO.getInstance()).setAlpha(0.6F);
        new Handler(Looper.getMainLooper()).postDelayed(new ApplyDelayRunnable(this), 100);
        // The code is stored before the upload starts, so the upload uses the current selection.
        EventRecordScheduleAAO.setScheduleCode(this.activity, EventRecordScheduleAAO.encodeSchedule(this.activity));
        EventRecordScheduleAAO.startUpload(this.activity);
    }
}
