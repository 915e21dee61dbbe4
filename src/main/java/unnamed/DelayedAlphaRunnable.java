/*
 * Posts a UiAlphaResetRunnable to the UI thread of the ContinueousRecordScheduleAAO returned by
 * getInstance. The constructor argument is ignored.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

final class DelayedAlphaRunnable implements Runnable {

    DelayedAlphaRunnable(RecordClickListener recordClickListener) {
    }

    @Override
    public void run() {
        ContinueousRecordScheduleAAO.getInstance().runOnUiThread(new UiAlphaResetRunnable(this));
    }
}
