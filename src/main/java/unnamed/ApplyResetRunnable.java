package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

/**
 * Restores the done button to full opacity after the press feedback.
 */
final class ApplyResetRunnable implements Runnable {
    ApplyResetRunnable(ApplyDelayRunnable delayRunnable) {
    }

    public void run() {
        EventRecordScheduleAAO.getDoneButton(EventRecordScheduleAAO.getInstance()).setAlpha(1.0F);
    }
}
