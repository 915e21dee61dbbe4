// Stand-in for org.webrtc.MediaConstraints (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host): mandatory and optional
// key/value constraints for offers and connections.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
	public static class KeyValuePair {
		private final String key;
		private final String value;

		public KeyValuePair(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	public final List<KeyValuePair> mandatory = new ArrayList<KeyValuePair>();
	public final List<KeyValuePair> optional = new ArrayList<KeyValuePair>();
}
