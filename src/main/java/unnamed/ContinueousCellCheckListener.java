package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.widget.CompoundButton;

/**
 * Checklister of a schedule cell.
 */
public final class ContinueousCellCheckListener implements CompoundButton.OnCheckedChangeListener {
    /** The channel ID. */
    private int channel;
    /** The timeslot. */
    private int slot;
    /** The owner. */
    private ContinueousRecordScheduleAAO owner;
    /**
     * 建構子.
     * @param activity ContinueousRecordScheduleAAO
     * @param chn channel ID
     * @param ts timeslot
     */
    public ContinueousCellCheckListener(final ContinueousRecordScheduleAAO activity, final int chn, final int ts) {
        owner = activity;
        channel = chn;
        slot = ts;
    }
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Channel and slot are fixed at construction, so each listener instance serves exactly one
        // cell, forwarding only the new checked state.
        ContinueousRecordScheduleAAO.highlightCells(owner, channel, slot, isChecked);
    }
}
