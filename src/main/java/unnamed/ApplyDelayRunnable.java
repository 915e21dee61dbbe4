package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

/**
 * Moves the done button's alpha reset onto the UI thread. The listener argument is not kept.
 */
final class ApplyDelayRunnable implements Runnable {
    ApplyDelayRunnable(ApplyClickListener2 listener) {
    }

    public void run() {
        EventRecordScheduleAAO.getInstance().runOnUiThread(new ApplyResetRunnable(this));
    }
}
