/*
 * On a click, dims the done button for 100 ms, stores the encoded cell grid as the owner's
 * schedule, resets a selection count to 0 and submits the schedule.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Click listener that submits the schedule.
 */
public final class RecordClickListener implements View.OnClickListener {
    /** The owner. */
    private ContinueousRecordScheduleAAO owner;
    /**
     * 建構子.
     * @param activity ContinueousRecordScheduleAAO
     */
    public RecordClickListener(final ContinueousRecordScheduleAAO activity) {
        owner = activity;
    }
    @Override
    public void onClick(View v) {
        // The button comes from the instance returned by getInstance, not from owner.
        // DelayedAlphaRunnable later hands UiAlphaResetRunnable to the UI thread, which restores
        // alpha 1.
        ContinueousRecordScheduleAAO.getDoneButton(ContinueousRecordScheduleAAO.getInstance()).setAlpha(0.6f);
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAlphaRunnable(this), 100);
        // The grid is encoded and stored before the count reset and the submitSchedule call, in
        // that order.
        ContinueousRecordScheduleAAO.setSchedule(owner, ContinueousRecordScheduleAAO.encodeSchedule(owner));
        ContinueousRecordScheduleAAO.resetSelectionCount(owner, 0);
        ContinueousRecordScheduleAAO.submitSchedule(owner);
    }
}
