// Stand-in for org.webrtc.SdpObserver (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host): results of creating and
// setting session descriptions.
package org.webrtc;

public interface SdpObserver {
	void onCreateSuccess(SessionDescription sdp);

	void onSetSuccess();

	void onCreateFailure(String error);

	void onSetFailure(String error);
}
