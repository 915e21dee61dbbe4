/*
 * Restores alpha 1 on the done button of the ContinueousRecordScheduleAAO returned by getInstance.
 * The constructor argument is ignored.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

final class UiAlphaResetRunnable implements Runnable {

    UiAlphaResetRunnable(DelayedAlphaRunnable delayedAlphaRunnable) {
    }

    @Override
    public void run() {
        ContinueousRecordScheduleAAO.getDoneButton(ContinueousRecordScheduleAAO.getInstance()).setAlpha(1);
    }
}
