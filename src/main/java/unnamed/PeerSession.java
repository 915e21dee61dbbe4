package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.webrtc.DataChannel;

/**
 * One signalling slot of a WebRtcChannel in mobile mode: the socket.io-style emitter
 * (sseConnection) on the camera's session, with a handler for each of its events (SessionOpenTask
 * registers them). The camera's state goes to the slot's CameraState, the peer's signalling
 * messages to the session (listener), tunnel frames to the RequestServer (dataSink).
 */
final class PeerSession {
	final int channelId;
	final int index;
	final String sessionId;
	WebRtcChannel listener = null;
	DataChannelReceiver dataSink = null;
	EventEmitter sseConnection = null;
	volatile boolean connected = false;

	PeerSession(int channelId, int index, String sessionId) {
		this.channelId = channelId;
		this.index = index;
		this.sessionId = sessionId;
	}

	private CameraState slot() {
		return AppState.getInstance().getSlot(this.channelId);
	}

	private void log(String event, Object[] args) {
		Log.d("zzz_owrclient", "ch" + this.channelId + ": sio: sesn=" + this.sessionId + ": " + event + (args.length > 0 ? ": " + args[0] : ""));
	}

	final EventEmitter.Listener onConnect = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("connect", args);
			connected = true;
		}
	};

	final EventEmitter.Listener onConnectError = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("connect_error", args);
			connected = false;
		}
	};

	final EventEmitter.Listener onOnline = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("online", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.peerState = 1;
			}
		}
	};

	final EventEmitter.Listener onBusy = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("busy", args);
			if (listener != null) {
				listener.getCameraStatus(index);
			}
		}
	};

	final EventEmitter.Listener onPrivate = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("private", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.privateState = 1;
			}
		}
	};

	final EventEmitter.Listener onOffline = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("offline", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.peerState = 2;
			}
		}
	};

	final EventEmitter.Listener onJoin = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("join", args);
		}
	};

	final EventEmitter.Listener onPrivateNotice = onPrivate;

	final EventEmitter.Listener onPublic = new EventEmitter.Listener() {
		public void call(Object... args) {
			log("go-public", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.privateState = 2;
			}
		}
	};

	/** The peer's signalling JSON ("sdp" / "candidate"). */
	final EventEmitter.Listener onMessage = new EventEmitter.Listener() {
		public void call(Object... args) {
			if (listener == null || args.length == 0 || args[0] == null) {
				return;
			}
			try {
				listener.onSignalMessage(args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject(args[0].toString()));
			} catch (Exception e) {
				Log.e("zzz_owrclient", "ch" + channelId + ": sio: peer-msg: e=" + e);
			}
		}
	};

	/** A tunnel frame for the RequestServer. */
	final EventEmitter.Listener onDirectMessage = new EventEmitter.Listener() {
		public void call(Object... args) {
			if (dataSink == null || args.length == 0 || args[0] == null) {
				return;
			}
			dataSink.assembleFragment(new DataChannel.Buffer(ByteBuffer.wrap(args[0].toString().getBytes()), false));
		}
	};
}
