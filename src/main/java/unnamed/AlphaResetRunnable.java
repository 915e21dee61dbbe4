/*
 * Sets the back button of the ContinueousRecordScheduleAAO returned by getInstance back to full
 * opacity; the constructor argument is ignored.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

final class AlphaResetRunnable implements Runnable {

    AlphaResetRunnable(CancelDelayTask cancelDelayTask) {
    }

    @Override
    public void run() {
        ContinueousRecordScheduleAAO.getBackButton(ContinueousRecordScheduleAAO.getInstance()).setAlpha(1);
    }
}
