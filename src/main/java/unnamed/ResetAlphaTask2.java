/*
 * Restores the motion settings back button to full opacity after its click dim; run via
 * DelayedUiPoster2.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

final class ResetAlphaTask2 implements Runnable {
    ResetAlphaTask2(DelayedUiPoster2 poster) {
    }

    @Override
    public final void run() {
        MotionSettingAAO.getBackButton(MotionSettingAAO.getInstance()).setAlpha(1.0F);
    }
}
