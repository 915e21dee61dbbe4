package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

/**
 * The relay session of one camera (AppState.getCameraStatus): two signalling slots (SseClient, or
 * PeerSession in mobile mode) on the camera's session id, and, once the camera comes online in a
 * slot, a WebRTC peer connection whose data channel carries the RequestServer's tunnel frames.
 * Until that channel is open, the frames go through the slot's SSE channel (pendingInfo).
 * Its jobs run on one executor; scheduler runs the IceReconnectTask watchdog.
 */
public class WebRtcChannel implements StreamController, ClientCallback, SseErrorHandler, PeerConnection.Observer {
	private static final PeerConnectionFactory factory = new PeerConnectionFactory();

	public final int channelId;
	public volatile boolean terminated = false;
	/** 1 = tunnel over the data channel, 2 = data channel closed (tunnel over SSE). */
	public volatile int connectionState = 0;
	/** Path of the connected ICE pair: 1 = direct, 2 = through a relay server. */
	public volatile int mobileMode = 0;
	volatile PeerConnection peerConnection = null;
	/** The online peer's SSE channel: signalling and SSE tunnel frames go there. */
	volatile Channel pendingInfo = null;
	/** The slot client whose peer took the session. */
	volatile SseClient currentPeer = null;
	/** Index of currentPeer's slot, -1 while no peer took the session. */
	volatile int activeSession = -1;
	final String[] sessionTokens = new String[2];
	final SseClient[] sessions = new SseClient[2];
	final PeerSession[] peerSessions = new PeerSession[2];
	final int[] sessionStates = new int[2];
	WeakReference<Context> contextRef;
	/** The live view that plays this camera (LiveViewAAO sets itself before its video starts). */
	public volatile Activity listener = null;
	DataChannelHandler statusReporter = null;
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	ScheduledFuture timeoutFuture = null;
	/** MessageUtil.getNetworkType when the session was made (1 = Wi-Fi: relay candidates are skipped). */
	int networkType;
	/** Remote candidates held until the remote description is set (null: add at once). */
	List<IceCandidate> pendingCandidates = null;
	final LocalSdpObserver sdpObserver = new LocalSdpObserver(this);
	volatile SessionDescription sessionDescription = null;
	volatile boolean errorReported = false;
	/** The local offer is made and set before the answer comes. */
	final boolean autoJoin = true;
	volatile long startTime = 0;
	volatile long lastTime = 0;
	volatile boolean closing = false;
	volatile boolean reconnectFlag = false;
	volatile int failCount = -1;
	/** ICE state of the session: 0 = not yet, 1 = connected, 2 = finished. */
	volatile int state = 0;
	volatile int qualityLevel = 0;
	private int counter = 0;

	public WebRtcChannel(int index) {
		this.channelId = index;
		Context context = AppState.getInstance().appContext;
		this.contextRef = new WeakReference<Context>(context);
		this.networkType = context != null ? MessageUtil.getNetworkType(context) : 0;
	}

	/**
	 * Makes the camera's session with its RequestServer (port 8888 + index, a live one is reused),
	 * keeps it in AppState and connects it.
	 */
	public static WebRtcChannel startSession(int index, Context context) {
		AppState appState = AppState.getInstance();
		WebRtcChannel channel = new WebRtcChannel(index);
		if (context != null) {
			channel.contextRef = new WeakReference<Context>(context);
		}
		RequestServer rs = appState.getStream(index);
		if ((rs == null) || (rs.terminated == true)) {
			rs = new RequestServer(index);
			appState.setStream(index, rs);
			rs.port = 8888 + index;
			rs.startServer();
		}
		channel.statusReporter = new DataChannelObserver2(channel, rs);
		appState.setCameraStatus(index, channel);
		Log.d("zzz_owrclient", "ch" + index + ": start_sesn: port=" + rs.port);
		channel.connectSession();
		return channel;
	}

	public static SseClient[] getSessions(WebRtcChannel channel) {
		return channel.sessions;
	}

	/** Mobile mode: after the ICE pair went through a relay, signalling goes through PeerSession. */
	static boolean isMobileMode(WebRtcChannel channel) {
		return channel.mobileMode == 2;
	}

	static void reportError(WebRtcChannel channel, String error) {
		Log.e("zzz_owrclient", "ch" + channel.channelId + ": error: " + error);
		channel.errorReported = true;
		channel.failCount++;
	}

	static void putJsonValue(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	static void setPeerConnection(WebRtcChannel channel, PeerConnection peerConnection) {
		channel.peerConnection = peerConnection;
	}

	static void setState(WebRtcChannel channel, int state) {
		channel.state = state;
	}

	static void setQualityLevel(WebRtcChannel channel, int level) {
		channel.qualityLevel = level;
	}

	static void setClosing(WebRtcChannel channel, boolean closing) {
		channel.closing = closing;
	}

	static void setPendingInfo(WebRtcChannel channel, Channel info) {
		channel.pendingInfo = info;
	}

	static void setCurrentPeer(WebRtcChannel channel, SseClient peer) {
		channel.currentPeer = peer;
	}

	static void setConnectionState(WebRtcChannel channel, int connectionState) {
		channel.connectionState = connectionState;
	}

	static void setFailCount(WebRtcChannel channel, int count) {
		channel.failCount = count;
	}

	/** null: no slot is active (-1). */
	static void setActiveSession(WebRtcChannel channel, Integer slot) {
		channel.activeSession = slot == null ? -1 : slot.intValue();
	}

	static void setLastTime(WebRtcChannel channel, long time) {
		channel.lastTime = time;
	}

	static void setReconnectFlag(WebRtcChannel channel, boolean flag) {
		channel.reconnectFlag = flag;
	}

	/** Both descriptions are set: the held remote candidates go to the peer connection. */
	static void onDescriptionsReady(WebRtcChannel channel) {
		PeerConnection pc = channel.peerConnection;
		List<IceCandidate> candidates = channel.pendingCandidates;
		channel.pendingCandidates = null;
		if (pc == null || candidates == null) {
			return;
		}
		Log.d("zzz_owrclient", "ch" + channel.channelId + ": add " + candidates.size() + " remote candidates");
		for (IceCandidate candidate : candidates) {
			pc.addIceCandidate(candidate);
		}
	}

	/** The camera's relay session id (its DIPS id), or null when it has none. */
	String getSessionId(int index) {
		if (this.terminated || index < 0 || index >= this.sessions.length) {
			return null;
		}
		a.m.angel.android.Camera camera = AppState.getInstance().cameras[this.channelId];
		if (camera == null || MessageUtil.isBlank(camera.dipsId)) {
			return null;
		}
		return camera.dipsId;
	}

	/** Session counter of the tunnel frame header, 0..0xffff. */
	synchronized int nextCounter() {
		int value = this.counter;
		this.counter = (this.counter + 1) & 0xffff;
		return value;
	}

	public int refreshState() {
		return this.state;
	}

	public void connectSession() {
		if (this.terminated) {
			return;
		}
		this.startTime = System.currentTimeMillis();
		AppState.getInstance().setPairFlag(this.channelId, 0, false);
		AppState.getInstance().setPairFlag(this.channelId, 1, false);
		this.executor.execute(new SessionConnectTask(this));
	}

	void joinSession(int index) {
		if (this.terminated) {
			return;
		}
		this.sessionStates[index] = 1;
		this.executor.execute(new SessionOpenTask(this, index, AppState.getInstance().getStream(this.channelId)));
	}

	/** Leaves the slot at once (runs on the executor). */
	void removeSession(int index) {
		new LeaveSessionTask(this, index).run();
	}

	/** Finishes both slots and the peer connection at once (runs on the executor). */
	void cleanupSessions() {
		new FinishSessionsTask(this).run();
	}

	public void endSession() {
		Log.d("zzz_owrclient", "ch" + this.channelId + ": end_sesn");
		this.terminated = true;
		try {
			this.executor.execute(new FinishSessionsTask(this));
			this.executor.execute(new EndSessionTask(this));
		} catch (Exception e) {
			Log.e("zzz_owrclient", "ch" + this.channelId + ": end_sesn: e=" + e);
		}
		this.scheduler.shutdown();
	}

	/** Posts the session's state to the main menu. */
	public void postSessionUpdate() {
		Runnable task;
		CameraState cs = AppState.getInstance().getSlot(this.channelId);
		if (this.state == 1) {
			task = new StreamStatusTask(this);
		} else if (cs != null && cs.busyState == 1) {
			task = new ShowConnectingStateTask(this);
		} else if (cs != null && cs.peerState == 2) {
			task = new OfflineStatusRetryTask(this, this.activeSession, AppState.getInstance());
		} else {
			task = new ShowIdleStateTask(this);
		}
		new Handler(Looper.getMainLooper()).post(task);
	}

	/** The local description is set: send it to the peer. */
	void onSessionDescription(SessionDescription description) {
		this.executor.execute(new LocalDescriptionSender(this, description));
	}

	/** A signalling message of the peer ("sdp" answer and/or "candidate"). */
	void onSignalMessage(JSONObject message) {
		if (this.terminated) {
			return;
		}
		this.executor.execute(new SignalMessageHandler(this, message));
	}

	/** Makes the peer connection, its "data" channel and the offer. */
	synchronized void createPeerConnection() {
		if (this.terminated || this.peerConnection != null) {
			return;
		}
		this.errorReported = false;
		this.sessionDescription = null;
		this.pendingCandidates = new ArrayList<IceCandidate>();
		this.peerConnection = factory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), new MediaConstraints(), this);
		DataChannel dc = this.peerConnection.createDataChannel("data", new DataChannel.Init());
		if (this.statusReporter != null) {
			this.statusReporter.attachChannel(dc);
		}
		Log.d("zzz_owrclient", "ch" + this.channelId + ": create offer");
		this.peerConnection.createOffer(this.sdpObserver, new MediaConstraints());
	}

	/** "online": the camera is in slot index; the first one takes the session. */
	@Override
	public void assignSession(int index, Channel channel) {
		Log.d("zzz_owrclient", "ch" + this.channelId + ": online: sesn=" + index + ", peer=" + channel.peerId);
		synchronized (this) {
			if (this.terminated || (this.pendingInfo != null && !this.pendingInfo.closed)) {
				return;
			}
			channel.connection = this;
			channel.pendingKey = index;
			channel.pendingData = this;
			this.pendingInfo = channel;
			this.currentPeer = this.sessions[index];
			this.activeSession = index;
			this.sessionStates[index] = 2;
		}
		CameraState cs = AppState.getInstance().getSlot(this.channelId);
		if (cs != null) {
			cs.peerState = 1;
			cs.active = 1;
		}
		this.executor.execute(new Runnable() {
			public void run() {
				createPeerConnection();
			}
		});
		this.executor.execute(new ModelNameFetchTask(this, AppState.getInstance()));
		requestFirstJpeg(index);
	}

	/** Asks for a snapshot through the relay port; the first one of the pair becomes the icon. */
	private void requestFirstJpeg(int index) {
		AppState appState = AppState.getInstance();
		a.m.angel.android.Camera camera = appState.cameras[this.channelId];
		RequestServer rs = appState.getStream(this.channelId);
		if (camera == null || rs == null) {
			return;
		}
		a.m.angel.android.Camera owrCam = new a.m.angel.android.Camera();
		owrCam.copyFrom(camera);
		owrCam.host = "127.0.0.1";
		owrCam.port = rs.port;
		owrCam.getRequestTask().requestImage("qqvga", new a.m.owr.FirstJpegCallback(this, appState, index, owrCam));
	}

	/** The channel of slot index closed: its peer is gone. */
	void release(int index) {
		Log.d("zzz_owrclient", "ch" + this.channelId + ": peer_gone: sesn=" + index);
		synchronized (this) {
			if (this.activeSession != index) {
				return;
			}
			this.pendingInfo = null;
			this.currentPeer = null;
			this.activeSession = -1;
		}
		if (!this.terminated) {
			this.executor.execute(new ClosePeerTask2(this));
		}
	}

	/** "busy": another viewer has the camera. */
	@Override
	public int getCameraStatus(int index) {
		CameraState cs = AppState.getInstance().getSlot(this.channelId);
		if (cs != null) {
			cs.busyState = 1;
		}
		new Handler(Looper.getMainLooper()).post(new StatusPublishTask(this));
		return 0;
	}

	/** "offline": the camera left the relay. */
	@Override
	public int getRosterState(SseClient client) {
		CameraState cs = AppState.getInstance().getSlot(this.channelId);
		if (cs != null) {
			cs.peerState = 2;
		}
		new Handler(Looper.getMainLooper()).post(new OfflineStatusTask(this, client.slot, AppState.getInstance()));
		return 0;
	}

	/** "inactive". */
	@Override
	public int getPendingCount(SseClient client) {
		CameraState cs = AppState.getInstance().getSlot(this.channelId);
		if (cs != null) {
			cs.active = 0;
		}
		new Handler(Looper.getMainLooper()).post(new ShowStateTask(this));
		return 0;
	}

	/** "active". */
	@Override
	public int getErrorCount(SseClient client) {
		CameraState cs = AppState.getInstance().getSlot(this.channelId);
		if (cs != null) {
			cs.active = 1;
		}
		new Handler(Looper.getMainLooper()).post(new ShowIdleStateTask(this));
		return 0;
	}

	/** "sessionfull": the relay has no room for another viewer of the camera. */
	@Override
	public void onSessionFull(SseClient client) {
		Log.d("zzz_owrclient", "ch" + this.channelId + ": sessionfull: sesn=" + client.slot);
		CameraState cs = AppState.getInstance().getSlot(this.channelId);
		if (cs != null) {
			cs.busyState = 1;
		}
		new Handler(Looper.getMainLooper()).post(new ShowConnectingStateTask(this));
	}

	/** The slot's read loop ended: the slot is emptied and joined again a second later. */
	@Override
	public void onClientReady(SseClient client) {
		int index = client.slot;
		Log.d("zzz_owrclient", "ch" + this.channelId + ": sse_end: sesn=" + index);
		if (this.sessions[index] != client) {
			return;
		}
		this.sessions[index] = null;
		if (this.activeSession == index) {
			release(index);
		}
		if (!this.terminated) {
			try {
				this.executor.execute(new DelayedSessionRetry(this, index));
			} catch (Exception e) {
				Log.e("zzz_owrclient", "ch" + this.channelId + ": sse_end: e=" + e);
			}
		}
	}

	@Override
	public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
		Log.d("zzz_owrclient", "ch" + this.channelId + ": ice_sta=" + newState);
		PeerConnection pc = this.peerConnection;
		if (newState == PeerConnection.IceConnectionState.CONNECTED) {
			if (pc != null) {
				pc.getStats(new IceStatsObserver(this, newState), null);
			}
			new Handler(Looper.getMainLooper()).post(new ShowReadyStateTask(this));
		} else if (newState == PeerConnection.IceConnectionState.FAILED) {
			reportError(this, "ICE connection failed");
			if (!this.terminated) {
				this.executor.execute(new ClosePeerConnectionTask(this));
			}
		}
	}

	@Override
	public void onIceCandidate(IceCandidate candidate) {
		if (!this.terminated) {
			this.executor.execute(new IceCandidateSender(this, candidate));
		}
	}

	@Override
	public void onDataChannel(DataChannel dataChannel) {
		if (this.statusReporter != null) {
			this.statusReporter.attachChannel(dataChannel);
		}
	}
}
