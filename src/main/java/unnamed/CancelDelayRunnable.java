package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

/**
 * Moves the back button's alpha reset onto the UI thread. The listener argument is not kept.
 */
final class CancelDelayRunnable implements Runnable {
    CancelDelayRunnable(CancelClickListener2 listener) {
    }

    public void run() {
        if (EventRecordScheduleAAO.getInstance() != null) {
            EventRecordScheduleAAO.getInstance().runOnUiThread(new CancelResetRunnable(this));
        }
    }
}
