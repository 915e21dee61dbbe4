/*
 * Restores the playback menu back button to full opacity after its click dim; run via
 * DelayedUiPoster.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackMenuAAO;

final class ResetAlphaTask implements Runnable {
    ResetAlphaTask(DelayedUiPoster owner) {
    }

    @Override
    public final void run() {
        RecordPlayBackMenuAAO.getBackButton(RecordPlayBackMenuAAO.getInstance()).setAlpha(1.0F);
    }
}
