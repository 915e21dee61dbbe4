/*
 * Runs on the channel's executor when IceReconnectTask requests a reconnect. It cleans up the
 * existing sessions and then starts a new connection, checking the terminated flag before each
 * step.
 */
package unnamed;

import android.util.Log;

final class DisconnectReconnectTask implements Runnable {
    private IceReconnectTask parent;

    DisconnectReconnectTask(IceReconnectTask parent) {
        this.parent = parent;
    }

    public final void run() {
        if (!this.parent.state.session.terminated) {
            Object[] objArr = new Object[1];
            objArr[0] = this.parent.state.session.channelId + " disconnectSession  2534";
            Log.d("zzz_owrclient", String.format("ch%s", objArr));
            this.parent.state.session.cleanupSessions();
            // Checked again after cleanup, so a channel that was terminated before or during
            // cleanup is not reconnected.
            if (!this.parent.state.session.terminated) {
                objArr = new Object[1];
                objArr[0] = this.parent.state.session.channelId + " connectSession  2541";
                Log.d("zzz_owrclient", String.format("ch%s", objArr));
                this.parent.state.session.connectSession();
            }
        }
    }
}
