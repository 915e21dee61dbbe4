package unnamed;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.webrtc.DataChannel;

/**
 * One signalling slot of a WebRtcChannel in mobile mode: the socket.io socket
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
	Socket sseConnection = null;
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

	final Emitter.Listener onConnect = new Emitter.Listener() {
		public void call(Object... args) {
			log("connect", args);
			connected = true;
		}
	};

	final Emitter.Listener onConnectError = new Emitter.Listener() {
		public void call(Object... args) {
			log("connect_error", args);
			connected = false;
		}
	};

	final Emitter.Listener onOnline = new Emitter.Listener() {
		public void call(Object... args) {
			log("online", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.peerState = 1;
			}
		}
	};

	final Emitter.Listener onBusy = new Emitter.Listener() {
		public void call(Object... args) {
			log("busy", args);
			if (listener != null) {
				listener.getCameraStatus(index);
			}
		}
	};

	final Emitter.Listener onPrivate = new Emitter.Listener() {
		public void call(Object... args) {
			log("private", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.privateState = 1;
			}
		}
	};

	final Emitter.Listener onOffline = new Emitter.Listener() {
		public void call(Object... args) {
			log("offline", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.peerState = 2;
			}
		}
	};

	final Emitter.Listener onJoin = new Emitter.Listener() {
		public void call(Object... args) {
			log("join", args);
		}
	};

	final Emitter.Listener onPrivateNotice = onPrivate;

	final Emitter.Listener onPublic = new Emitter.Listener() {
		public void call(Object... args) {
			log("go-public", args);
			CameraState cs = slot();
			if (cs != null) {
				cs.privateState = 2;
			}
		}
	};

	/** The peer's signalling JSON ("sdp" / "candidate"). */
	final Emitter.Listener onMessage = new Emitter.Listener() {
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
	final Emitter.Listener onDirectMessage = new Emitter.Listener() {
		public void call(Object... args) {
			if (dataSink == null || args.length == 0 || args[0] == null) {
				return;
			}
			dataSink.assembleFragment(new DataChannel.Buffer(ByteBuffer.wrap(args[0].toString().getBytes()), false));
		}
	};
}
