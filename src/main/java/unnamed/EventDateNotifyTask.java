/*
 * Marks each day in the host's continuous-dates list on its calendar view, parsing each one from
 * yyyyMMdd text. It then loads recordings for the next search date, zero-padded to the same
 * eight-digit key form.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.util.Log;

import java.text.SimpleDateFormat;

public final class EventDateNotifyTask
implements Runnable {
    private ListEventRecAAO activity;

    public EventDateNotifyTask(ListEventRecAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            int n = ListEventRecAAO.getContinueDates(this.activity).size();
            int n2 = 0;
            // A day that fails to parse stops the marking of the remaining days. The load below
            // still runs, because the catch ends before it.
            while (n2 < n) {
                ListEventRecAAO.getCalendarView(this.activity).selectDate(simpleDateFormat.parse((String) ListEventRecAAO.getContinueDates(this.activity).get(n2)));
                ++n2;
            }
        }
        catch (Exception e) {
            Log.e("zzz_listeverec", "lst_evt_rec: cnt_chg: e=" + Log.getStackTraceString(e));
        }
        // The last listed day became the selected one, which a tap on it does not reload: list it
        // now.
        ListEventRecAAO.downloadRecordingsForDay(this.activity, String.format("%08d", ListEventRecAAO.getNextSearchDate(this.activity)));
    }
}
