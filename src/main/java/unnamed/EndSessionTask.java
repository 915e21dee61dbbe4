/*
 * Ends a channel's session in order: it marks the channel closing, clears pendingInfo and the
 * current peer, and polls the status reporter if there is one. It then shuts down the channel's
 * executor. Once pendingInfo is null, IceCandidateSender and LocalDescriptionSender send nothing.
 */
package unnamed;

import android.util.Log;

final class EndSessionTask implements Runnable {
    private WebRtcChannel channel;

    EndSessionTask(WebRtcChannel channel) {
        this.channel = channel;
    }

    public final void run() {
        WebRtcChannel.setClosing(this.channel, true);
        WebRtcChannel.setPendingInfo(this.channel, null);
        WebRtcChannel.setCurrentPeer(this.channel, null);
        if (this.channel.statusReporter != null) {
            this.channel.statusReporter.getStatus();
        }
        Log.d("zzz_owrclient", String.format("ch%d: icec: end_sesn: END", new Object[]{Integer.valueOf(this.channel.channelId)}));
        this.channel.executor.shutdown();
    }
}
