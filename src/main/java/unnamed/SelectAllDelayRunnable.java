package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

/**
 * Runs on the main looper after the delay and hands the toggle to the current instance's UI
 * thread.
 */
final class SelectAllDelayRunnable implements Runnable {
    final SelectAllClickListener2 listener;

    SelectAllDelayRunnable(SelectAllClickListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        EventRecordScheduleAAO.getInstance().runOnUiThread(new SelectAllToggleRunnable(this));
    }
}
