// Stand-in for org.webrtc.SessionDescription (libjingle's Java API; the served libjingle carries
// only Android builds of its native library, which can't load on this host): an SDP text with its
// type. Only the members the app calls.
package org.webrtc;

public class SessionDescription {
	public enum Type {
		OFFER, PRANSWER, ANSWER;

		public String canonicalForm() {
			return name().toLowerCase();
		}

		public static Type fromCanonicalForm(String canonical) {
			return Type.valueOf(canonical.toUpperCase());
		}
	}

	public final Type type;
	public final String description;

	public SessionDescription(Type type, String description) {
		this.type = type;
		this.description = description;
	}
}
