package unnamed;

import a.m.angel.android.ListEventRecAAO;
import a.m.angel.android.ListEventRecAAO$13;

import android.util.Log;

import java.text.SimpleDateFormat;

public final class RecDateNotifyTask
implements Runnable {
    private ListEventRecAAO$13 source;

    public RecDateNotifyTask(ListEventRecAAO$13 listEventRecAAO$13) {
        this.source = listEventRecAAO$13;
    }

    @Override
    public final void run() {
        try {
            // A new formatter is made on each run because SimpleDateFormat instances are not
            // thread-safe.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            int n = ListEventRecAAO.getRecordedDates(this.source.this$0).size();
            // The count is read once. The try wraps the whole loop, so one unparsable date stops
            // marking the dates after it.
            for (int i2 = 0; i2 < n; ++i2) {
                ListEventRecAAO.getCalendarView(this.source.this$0).markDate(simpleDateFormat.parse((String) ListEventRecAAO.getRecordedDates(this.source.this$0).get(i2)));
            }
        }
        catch (Exception e) {
            Log.e("zzz_listeverec", "lst_evt_rec: cnt_chg: e=" + Log.getStackTraceString(e));
        }
    }
}
