package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

/**
 * Restores the back button to full opacity after the press feedback.
 */
final class CancelResetRunnable implements Runnable {
    CancelResetRunnable(CancelDelayRunnable delayRunnable) {
    }

    public void run() {
        EventRecordScheduleAAO.getBackButton(EventRecordScheduleAAO.getInstance()).setAlpha(1.0F);
    }
}
