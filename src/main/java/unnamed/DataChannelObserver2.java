/*
 * Forwards data-channel events to a RequestServer. getStatus clears its data channel,
 * attachChannel stores the given one, and both return 0.
 */
package unnamed;

import org.webrtc.DataChannel;

final class DataChannelObserver2 extends DataChannelHandler {
    private RequestServer channel;

    DataChannelObserver2(WebRtcChannel session, RequestServer channel) {
        this.channel = channel;
    }

    @Override
    public final int getStatus() {
        this.channel.setDataChannel(null);
        return 0;
    }

    @Override
    public final int attachChannel(DataChannel dc) {
        this.channel.setDataChannel(dc);
        return 0;
    }
}
