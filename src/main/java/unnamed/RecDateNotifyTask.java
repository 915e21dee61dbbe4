/*
 * Marks each of the host's recorded dates on its calendar view, parsing each one from yyyyMMdd
 * text. It then shows the day held as the next search date. Unlike EventDateNotifyTask, it shows
 * that day from existing data instead of downloading recordings for it.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.util.Log;

import java.text.SimpleDateFormat;

public final class RecDateNotifyTask
implements Runnable {
    private ListEventRecAAO activity;

    public RecDateNotifyTask(ListEventRecAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            int n = ListEventRecAAO.getRecordedDates(this.activity).size();
            // A parse failure skips the remaining dates, but the day below is still shown.
            for (int i2 = 0; i2 < n; ++i2) {
                ListEventRecAAO.getCalendarView(this.activity).selectDate(simpleDateFormat.parse((String) ListEventRecAAO.getRecordedDates(this.activity).get(i2)));
            }
        }
        catch (Exception e) {
            Log.e("zzz_listeverec", "lst_evt_rec: cnt_chg: e=" + Log.getStackTraceString(e));
        }
        // The latest day became the selected one, which a tap on it does not reload: list it now.
        ListEventRecAAO.showDayOf(this.activity, ListEventRecAAO.getNextSearchDate(this.activity));
    }
}
