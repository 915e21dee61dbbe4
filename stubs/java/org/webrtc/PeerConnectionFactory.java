// Stand-in for org.webrtc.PeerConnectionFactory (libjingle's Java API; the served libjingle carries
// only Android builds of its native library, which can't load on this host): makes the stand-in
// PeerConnection, which has no transport.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {
	public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints, PeerConnection.Observer observer) {
		return new PeerConnection(observer);
	}
}
