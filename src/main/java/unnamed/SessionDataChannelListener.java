/*
 * Connects DataChannelHandler callbacks to one RequestServer: attachChannel gives it the WebRTC
 * data channel, getStatus sets that channel to null, and both return 0.
 */
package unnamed;

import org.webrtc.DataChannel;

/**
 * 数据通道回调：将DataChannel交给RequestServer
 *
 */
final class SessionDataChannelListener extends DataChannelHandler
{
    private RequestServer session;


    SessionDataChannelListener (RoomPacketListener sender, RequestServer parent)
    {
        this.session = parent;
    }


    @Override
    public final int getStatus ()
    {
        this.session.setDataChannel(null);
        return 0;
    }


    @Override
    public final int attachChannel (DataChannel handler)
    {
        this.session.setDataChannel(handler);
        return 0;
    }
}
