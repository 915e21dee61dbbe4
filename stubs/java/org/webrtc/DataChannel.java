// Stand-in for org.webrtc.DataChannel (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host). No transport stands behind
// it: a channel that is not open refuses to send, and the observer hears of each change of state.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
	public static class Init {
		public boolean ordered = true;
		public int maxRetransmitTimeMs = -1;
		public int maxRetransmits = -1;
		public String protocol = "";
		public boolean negotiated = false;
		public int id = -1;
	}

	public static class Buffer {
		public final ByteBuffer data;
		public final boolean binary;

		public Buffer(ByteBuffer data, boolean binary) {
			this.data = data;
			this.binary = binary;
		}
	}

	public interface Observer {
		void onBufferedAmountChange(long previousAmount);

		void onStateChange();

		void onMessage(Buffer buffer);
	}

	public enum State {
		CONNECTING, OPEN, CLOSING, CLOSED
	}

	private final String label;
	private State state = State.CONNECTING;
	private Observer observer;

	DataChannel(String label) {
		this.label = label;
	}

	public String label() {
		return label;
	}

	public void registerObserver(Observer observer) {
		this.observer = observer;
	}

	public void unregisterObserver() {
		this.observer = null;
	}

	public synchronized State state() {
		return state;
	}

	/** Returns false when the channel is not open; with no transport behind it, nothing is carried. */
	public boolean send(Buffer buffer) {
		return state() == State.OPEN;
	}

	public void close() {
		setState(State.CLOSED);
	}

	void setState(State newState) {
		Observer current;
		synchronized (this) {
			if (state == newState) {
				return;
			}
			state = newState;
			current = observer;
		}
		if (current != null) {
			current.onStateChange();
		}
	}
}
