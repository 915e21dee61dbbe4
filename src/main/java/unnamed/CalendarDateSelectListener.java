/*
 * Reacts to a calendar widget on the cloud recordings screen. A month change asks the host's
 * request client to load that month, and a date tap highlights the tapped day. The last selected
 * date and view are kept so that the next tap can give the old day back its normal colour. That
 * colour depends on whether the host flags recordings for that day.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDateSelectListener
extends CalendarListener {
    private ListCloudRecAAO host;
    private String dayColorName = "DEF_COLOR_DAY";
    public Date selectedDate = new Date();
    private View selectedView = null;

    private CalendarDateSelectListener(ListCloudRecAAO listCloudRecAAO) {
        this.host = listCloudRecAAO;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public CalendarDateSelectListener(ListCloudRecAAO listCloudRecAAO, byte by) {
        this(listCloudRecAAO);
    }

    @Override
    public final void onMonthChanged(int n, int n2) {
        Log.d("zzz", "chg_mon: mon=" + n);
        // The second callback argument is passed first, then the month n.
        this.host.requestClient.startRequestMonitor(n2, n);
    }

    @Override
    public final void onDateSelected(Date date, View view) {
        int n = 0;
        // On the first tap there is no earlier view to restore.
        if (this.selectedView == null) {
            this.dayColorName = "DEF_COLOR_DAY";
        } else {
            // Restore the previously selected day to its normal colour.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.selectedDate);
            try {
                // Calendar field 5 is the 1-based day of the month, so day 1 reads index 0 of the
                // host's per-day flags.
                boolean bl = ListCloudRecAAO.getDaysWithRecords(this.host)[calendar.get(5) - 1];
                View view2 = this.selectedView;
                if (bl) {
                    n = this.host.getResources().getIdentifier("COLOR_REC_DAY", "color", this.host.getPackageName());
                    view2.setBackgroundResource(n);
                } else {
                    n = this.host.getResources().getIdentifier(this.dayColorName, "color", this.host.getPackageName());
                    view2.setBackgroundResource(n);
                }
            }
            catch (Exception e) {
                Log.d("zzz", "cald_lstnr: slct_date: e=" + Log.getStackTraceString(e));
            }
        }
        n = this.host.getResources().getIdentifier("COLOR_SELECTED_DAY", "color", this.host.getPackageName());
        view.setBackgroundResource(n);
        this.selectedDate = date;
        this.selectedView = view;
    }
}
