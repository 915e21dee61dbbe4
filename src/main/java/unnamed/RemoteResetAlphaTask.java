/*
 * Restores the remote menu back button to full opacity after its click dim; run on the UI thread
 * via RemoteDelayedUiPoster.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

final class RemoteResetAlphaTask implements Runnable {
    RemoteResetAlphaTask(RemoteDelayedUiPoster poster) {
    }

    @Override
    public final void run() {
        RecordPlayBackRemoteMenuAAO.getBackButton(RecordPlayBackRemoteMenuAAO.getInstance()).setAlpha(1.0F);
    }
}
