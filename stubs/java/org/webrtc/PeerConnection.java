// Stand-in for org.webrtc.PeerConnection (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host). It keeps the descriptions,
// candidates and data channels the app hands it and writes a data-only offer, but it has no ICE or
// DTLS transport: it never connects, so no peer-to-peer data flows and the app keeps to its relay
// path. Only the members the app calls.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
	public enum IceConnectionState {
		NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
	}

	public static class IceServer {
		public final String uri;
		public final String username;
		public final String password;

		public IceServer(String uri, String username, String password) {
			this.uri = uri;
			this.username = username;
			this.password = password;
		}
	}

	public interface Observer {
		void onIceConnectionChange(IceConnectionState newState);

		void onIceCandidate(IceCandidate candidate);

		void onDataChannel(DataChannel dataChannel);
	}

	private final Observer observer;
	private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
	private final List<DataChannel> dataChannels = new ArrayList<DataChannel>();
	private SessionDescription localDescription;
	private SessionDescription remoteDescription;
	private IceConnectionState iceState = IceConnectionState.NEW;

	PeerConnection(Observer observer) {
		this.observer = observer;
	}

	public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
		DataChannel channel = new DataChannel(label);
		dataChannels.add(channel);
		return channel;
	}

	/** Writes an offer for one data channel (m-line "data") with fresh ICE credentials. */
	public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
		if (iceConnectionState() == IceConnectionState.CLOSED) {
			sdpObserver.onCreateFailure("PeerConnection is closed");
			return;
		}
		SecureRandom random = new SecureRandom();
		String sdp = "v=0\r\n"
				+ "o=- " + Math.abs(random.nextLong()) + " 2 IN IP4 127.0.0.1\r\n"
				+ "s=-\r\n"
				+ "t=0 0\r\n"
				+ "a=group:BUNDLE data\r\n"
				+ "m=application 9 DTLS/SCTP 5000\r\n"
				+ "c=IN IP4 0.0.0.0\r\n"
				+ "a=ice-ufrag:" + Long.toString(Math.abs(random.nextLong()), 36) + "\r\n"
				+ "a=ice-pwd:" + Long.toString(Math.abs(random.nextLong()), 36) + Long.toString(Math.abs(random.nextLong()), 36) + "\r\n"
				+ "a=mid:data\r\n"
				+ "a=sctpmap:5000 webrtc-datachannel 1024\r\n";
		sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
	}

	public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
		synchronized (this) {
			localDescription = sdp;
		}
		sdpObserver.onSetSuccess();
	}

	/** Keeps the answer and starts checking; with no transport to check over, ICE fails. */
	public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
		synchronized (this) {
			remoteDescription = sdp;
		}
		sdpObserver.onSetSuccess();
		setIceState(IceConnectionState.CHECKING);
		setIceState(IceConnectionState.FAILED);
	}

	public synchronized SessionDescription getLocalDescription() {
		return localDescription;
	}

	public synchronized SessionDescription getRemoteDescription() {
		return remoteDescription;
	}

	public synchronized boolean addIceCandidate(IceCandidate candidate) {
		if (remoteDescription == null) {
			return false;
		}
		remoteCandidates.add(candidate);
		return true;
	}

	public synchronized IceConnectionState iceConnectionState() {
		return iceState;
	}

	/** With no transport there is no candidate pair to report, so the report list is empty. */
	public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
		statsObserver.onComplete(new StatsReport[0]);
		return true;
	}

	public void close() {
		List<DataChannel> channels;
		synchronized (this) {
			channels = new ArrayList<DataChannel>(dataChannels);
			dataChannels.clear();
		}
		for (DataChannel channel : channels) {
			channel.close();
		}
		setIceState(IceConnectionState.CLOSED);
	}

	private void setIceState(IceConnectionState newState) {
		synchronized (this) {
			if (iceState == newState || iceState == IceConnectionState.CLOSED) {
				return;
			}
			iceState = newState;
		}
		if (observer != null) {
			observer.onIceConnectionChange(newState);
		}
	}
}
