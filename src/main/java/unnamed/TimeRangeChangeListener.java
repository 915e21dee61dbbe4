package unnamed;

import a.m.angel.android.ConfigEventScheduleAAO;
import a.m.angel.android.ui.RangeSeekBar;

import android.widget.TextView;

/**
 * Shows the seek bar's selected range as two HH:MM labels.
 */
public final class TimeRangeChangeListener implements RangeChangeListener {

    private ConfigEventScheduleAAO activity;

    public TimeRangeChangeListener(ConfigEventScheduleAAO activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(RangeSeekBar seekBar, Object minValue, Object maxValue) {
        // The bar must report Long values, or these casts throw ClassCastException. Values count
        // minutes: 605 shows as 10:05, 1439 as 23:59.
        Long startVal = (Long)minValue;
        Long endVal = (Long)maxValue;
        long startHour = startVal / 60L;
        long startMinute = startVal % 60L;
        long endHour = endVal / 60L;
        long endMinute = endVal % 60L;

        ((TextView) this.activity.findViewById(activity.getResources().getIdentifier("startTimeLbl", "id", activity.getPackageName())))
                .setText(String.format("%02d:%02d", Long.valueOf(startHour), Long.valueOf(startMinute)));
        ((TextView) this.activity.findViewById(activity.getResources().getIdentifier("endTimeLbl", "id", activity.getPackageName())))
                .setText(String.format("%02d:%02d", Long.valueOf(endHour), Long.valueOf(endMinute)));
    }
}
