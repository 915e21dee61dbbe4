package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.widget.CompoundButton;

/**
 * Checklister of a schedule cell.
 */
public final class ScheduleCellCheckListener implements CompoundButton.OnCheckedChangeListener {
    /** The channel ID. */
    private int channel;
    /** The timeslot. */
    private int slot;
    private EventRecordScheduleAAO owner;
    /**
     * 建構子.
     * @param activity EventRecordScheduleAAO
     * @param chn channel ID
     * @param ts timeslot
     */
    public ScheduleCellCheckListener(EventRecordScheduleAAO activity, final int chn, final int ts) {
        owner = activity;
        channel = chn;
        slot = ts;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Channel and slot are fixed at construction, so each listener instance serves exactly one
        // cell.
        EventRecordScheduleAAO.setRowColumnSelected(owner, channel, slot, isChecked);
    }
}
