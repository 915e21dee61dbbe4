/*
 * Posted 100 ms after a back click by MotionSettingBackClickListener; hands ResetAlphaTask2 to the
 * motion settings UI thread.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

final class DelayedUiPoster2 implements Runnable {
    DelayedUiPoster2(MotionSettingBackClickListener listener) {
    }

    @Override
    public final void run() {
        MotionSettingAAO.getInstance().runOnUiThread(new ResetAlphaTask2(this));
    }
}
