package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

final class SelectAllToggleRunnable implements Runnable {

    private SelectAllDelayRunnable delayRunnable = null;

    SelectAllToggleRunnable(SelectAllDelayRunnable delayRunnable) {
        this.delayRunnable = delayRunnable;
    }

    public void run() {
        // reset view
        EventRecordScheduleAAO.getSelectAllView(EventRecordScheduleAAO.getInstance()).setAlpha(1.0F);
        // A tag of 0 means "select all": all 19 boxes are checked, the label becomes ClearAll and
        // the tag becomes 1. Any other tag clears the boxes and resets the tag to 0. A null tag
        // throws on unboxing.
        Integer tag = (Integer) EventRecordScheduleAAO.getSelectAllView(this.delayRunnable.listener.activity).getTag();
        if (tag == 0)
        {
            int i = 0;
            // The checkbox array must hold at least 19 entries.
            while (i < 19) {
                EventRecordScheduleAAO.getCheckBoxes(this.delayRunnable.listener.activity)[i].setChecked(true);
                i++;
            }
            EventRecordScheduleAAO.getSelectAllView(this.delayRunnable.listener.activity).setText(delayRunnable.listener.activity.getString(delayRunnable.listener.activity.getResources().getIdentifier("ClearAll", "string", this.delayRunnable.listener.activity.getPackageName())));

            EventRecordScheduleAAO.getSelectAllView(this.delayRunnable.listener.activity).setTag(1);
        }
        else
        {
            int i = 0;
            while (i < 19)
            {
                EventRecordScheduleAAO.getCheckBoxes(this.delayRunnable.listener.activity)[i].setChecked(false);
                i++;
            }
            EventRecordScheduleAAO.getSelectAllView(this.delayRunnable.listener.activity).setText(this.delayRunnable.listener.activity.getString(this.delayRunnable.listener.activity.getResources().getIdentifier("SelectAll", "string", this.delayRunnable.listener.activity.getPackageName())));
            EventRecordScheduleAAO.getSelectAllView(this.delayRunnable.listener.activity).setTag(0);
        }
    }
}
