package unnamed;

import org.webrtc.DataChannel;

/**
 * Hands a camera session's WebRTC data channel to its RequestServer (attachChannel) and takes it
 * back (getStatus). WebRtcChannel.statusReporter.
 */
abstract class DataChannelHandler {
	/** Detaches the data channel from the relay server. */
	public abstract int getStatus();

	public abstract int attachChannel(DataChannel dc);
}
