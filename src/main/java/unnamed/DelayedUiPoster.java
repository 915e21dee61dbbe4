/*
 * Posted 100 ms after a back click by DimBackClickListener; hands ResetAlphaTask to the playback
 * menu's UI thread.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackMenuAAO;

final class DelayedUiPoster implements Runnable {
    DelayedUiPoster(DimBackClickListener helper) {
    }

    @Override
    public final void run() {
        RecordPlayBackMenuAAO.getInstance().runOnUiThread(new ResetAlphaTask(this));
    }
}
