// Stand-in for org.webrtc.MediaStreamTrack (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host): the app has no media
// tracks; the type only names getStats' track filter.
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
