// Stand-in for org.webrtc.MediaStreamTrack (libjingle's Java API, not served by any registry):
// the app has no media tracks; the type only names getStats' track filter.
package org.webrtc;

public class MediaStreamTrack {
	private final String id;

	MediaStreamTrack(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}
}
