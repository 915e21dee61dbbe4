/*
 * Responds to date picker changes on the event recordings screen. Picking the date that is already
 * selected does nothing. Otherwise the date becomes a yyyyMMdd key, and the host either shows that
 * day from data it already has or fetches recordings for it. Record type 0 may go to the cloud,
 * depending on the camera's model code. Type 1 stores the new date before checking.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.widget.DatePicker;

public final class DateChangedListener2
implements DatePicker.OnDateChangedListener {
    private ListEventRecAAO activity;

    public DateChangedListener2(ListEventRecAAO listEventRecAAO) {
        this.activity = listEventRecAAO;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int n, int n2, int n3) {
        // n2 is the zero-based month; days are keyed as yyyyMMdd.
        switch (ListEventRecAAO.getRecordType(this.activity)) {
            case 0: {
                if (n == ListEventRecAAO.getSelectedYear(this.activity) && n2 == ListEventRecAAO.getSelectedMonth(this.activity) - 1 && n3 == ListEventRecAAO.getSelectedDay(this.activity)) {
                    break;
                }
                // The cloud path runs only when the app state is ready and the camera's model code
                // is nonzero; otherwise the day is shown directly.
                if (AppState.isReady() && AppState.getInstance().getModelCode(ListEventRecAAO.getCameraIndex(this.activity)) != 0) {
                    String date = String.format("%04d%02d%02d", n, n2 + 1, n3);
                    if (ListEventRecAAO.getFolderEntries(this.activity).contains(date)) {
                        // The int form packs the same digits as the string key: year y, zero-based
                        // month m and day d give y*10000 + (m+1)*100 + d.
                        ListEventRecAAO.showDayOf(this.activity, n * 10000 + (n2 + 1) * 100 + n3);
                        break;
                    }
                    ListEventRecAAO.loadCloudRecordingsForDate(this.activity, date);
                    break;
                }
                ListEventRecAAO.showDayOf(this.activity, n * 10000 + (n2 + 1) * 100 + n3);
                break;
            }
            case 1: {
                if (n == ListEventRecAAO.getSelectedYear(this.activity) && n2 == ListEventRecAAO.getSelectedMonth(this.activity) - 1 && n3 == ListEventRecAAO.getSelectedDay(this.activity)) {
                    break;
                }
                // Only case 1 stores the new date on the host, so later repeat picks are
                // recognised. Case 0 leaves the stored date as it was.
                ListEventRecAAO.setSelectedYear(this.activity, n);
                ListEventRecAAO.setSelectedMonth(this.activity, n2 + 1);
                ListEventRecAAO.setSelectedDay(this.activity, n3);
                String date = String.format("%04d%02d%02d", n, n2 + 1, n3);
                if (!ListEventRecAAO.hasRecordingOn(this.activity, date)) {
                    ListEventRecAAO.downloadRecordingsForDay(this.activity, date);
                    break;
                }
                ListEventRecAAO.showDayOf(this.activity, n * 10000 + (n2 + 1) * 100 + n3);
                break;
            }
            default:
                break;
        }
    }
}
