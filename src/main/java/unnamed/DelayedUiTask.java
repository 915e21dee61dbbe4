package unnamed;

import a.m.angel.android.RecordSettingAAO;

/** Posted after a short delay; runs FadeInRunnable on the UI thread. */
final class DelayedUiTask implements Runnable {

    DelayedUiTask(SaveClickListener2 listener) {}

    @Override
    public final void run() {
        // Runs FadeInRunnable on the UI thread of the current RecordSettingAAO instance.
        RecordSettingAAO.getInstance().runOnUiThread(new FadeInRunnable(this));
    }
}
