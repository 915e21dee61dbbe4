/*
 * Posted 100 ms after a back click by RemoteDimBackClickListener; hands RemoteResetAlphaTask to
 * the remote menu's UI thread.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

final class RemoteDelayedUiPoster implements Runnable {
    RemoteDelayedUiPoster(RemoteDimBackClickListener listener) {
    }

    @Override
    public final void run() {
        RecordPlayBackRemoteMenuAAO.getInstance().runOnUiThread(new RemoteResetAlphaTask(this));
    }
}
