/*
 * Runnable that posts a new UiUpdateTask to the UI thread of the AudioDetectionSettingAAO
 * instance; the listener argument is not stored.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

final class UiThreadRunnable implements Runnable {

    UiThreadRunnable(AudioSettingClickListener audioSettingClickListener) {
    }

    @Override
    public final void run() {

        AudioDetectionSettingAAO.getInstance().runOnUiThread(new UiUpdateTask(this));
    }
}
