// Stand-in for org.webrtc.IceCandidate (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host): one ICE candidate line with
// its media id and m-line index.
package org.webrtc;

public class IceCandidate {
	public final String sdpMid;
	public final int sdpMLineIndex;
	public final String sdp;

	public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
		this.sdpMid = sdpMid;
		this.sdpMLineIndex = sdpMLineIndex;
		this.sdp = sdp;
	}

	public String toString() {
		return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
	}
}
