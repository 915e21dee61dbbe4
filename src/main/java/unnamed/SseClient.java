/*
 * Keeps a server-sent-events downlink to a relay for one camera channel and turns each event into
 * peer channel updates, frame fragments, changes to shared camera state or listener calls. The
 * constructor derives every endpoint URL from the base URL, session ID and user ID, then starts a
 * LooperThread. SseReadLoop feeds the downlink's lines to readEvents, which reads an event line
 * followed by its data line. connectSession and sendData post scan and finish requests to the
 * mainHandler worker. disconnect tears everything down, and close first clears running so the
 * loops stop.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.webrtc.DataChannel.Buffer;

/**
 * SSE(Server-Sent Events)(stoc) connection.<br>
 */
public final class SseClient {
	
	/**
	 * Index into AppState.visible and AppState.getSlot for every state change made from events.
	 */
	int channel = 0;
	/**
	 * Camera index passed to eventListener.
	 */
	int slot = 0;

	/**
	 * Last path segment of stocUrl.
	 */
	String deviceId = null;

	/** Base IP cam address. (without trailing slash) */
	private String ipcamUrl = null;
	/** Base IP cam stream address. (without trailing slash) */
	String streamUrl = null;
	
	/**
	 * Uplink endpoints ending in SCAN and FINISH. Each must be non-null for connectSession or
	 * sendData to post.
	 */
	String scanUrl = null, finishUrl = null;
	/**
	 * Set by sendData. disconnect waits up to 8 seconds while it is true, and SseReadLoop clears
	 * it and calls sendData again after a connection ends.
	 */
	boolean sendPending = false;
	
	private LooperThread sseThread = null;
	/**
	 * Content stream of the current stoc response. disconnect closes it and sets it to null.
	 */
	InputStream stream;
	
	/** Client's outgoing connection to server. */
	HttpClient httpClient = new DefaultHttpClient();
	/**
	 * Wall-clock milliseconds of the last "heartbeat" event or bare ":" line.
	 */
	long lastHeartbeat = 0;
	/**
	 * Replaced by a fresh client on every connection attempt in SseReadLoop. disconnect shuts down
	 * its connection manager.
	 */
	HttpClient sseHttpClient = null;
	
	/** Channel of the most recent online peer. */
	Channel peer = null;
	/** Channels of online peers by id. */
	Map peers = new HashMap();
	
	/**
	 * Receives the payload of events whose name starts with "data". While it is null, those
	 * payloads are dropped.
	 */
	DataChannelReceiver frameSink = null;
	final String userId, baseUrl, sessionId;
	/**
	 * Downlink URL (stocUrl) and uplink base URL (ctosUrl).
	 */
	final String stocUrl, ctosUrl;
	/** Handler for main thread. */
	final Handler handler;
	/**
	 * Cleared only by close. The readEvents loop, SseReadLoop, connectSession and sendData all
	 * check it.
	 */
	volatile boolean running = false;
	ClientCallback finishListener;
	StreamController eventListener;
	SseErrorHandler errorListener;
	/**
	 * Handler of the worker looper that runs scan and finish requests. While it is null,
	 * connectSession and sendData return -1.
	 */
	Handler mainHandler;

	/**
	 * Create SSE client.<br>
	 * @param chId Channel ID.
	 * @param devNdx Camera's index.
	 * @param url Base URL.
	 * @param sessionId Session ID.
	 * @param deviceId Device ID appended to the stoc URL.
	 */
	public SseClient(int chId, int devNdx, String url, String sessionId, String deviceId, Context context) {
		if (context != null) {
			new WeakReference<>(context);
		}
		this.channel = chId;
		this.slot = devNdx;
		this.baseUrl = url;
		this.sessionId = sessionId;
		this.deviceId = deviceId;

		// Client's user ID; a random one when none is configured.
		String userId = ConnectionConfig.getInstance().userUid;
		// A blank configured ID is replaced by a random 40-bit number written in base 32. It has
		// at most 8 digits, since 32^8 equals 2^40, and it differs for each client.
		if (MessageUtil.isBlank(userId)) {
			userId = new BigInteger(40, new SecureRandom()).toString(32);
		}
		Log.d("zzzsse", "sse: usr_id=" + userId);
		this.userId = userId;

		// For base B, session S, user U and device D this gives "B/stoc/S/U/D", and ctosUrl gives
		// "B/ctos/S/U".
		this.stocUrl = baseUrl + "/stoc/" + sessionId + "/" + this.userId + "/" + this.deviceId;
		this.ctosUrl = baseUrl + "/ctos/" + sessionId + "/" + this.userId;
		
		this.scanUrl = this.baseUrl + "/ctos/" + this.sessionId + "/" + this.userId + "/SCAN";
		this.finishUrl = this.baseUrl + "/ctos/" + this.sessionId + "/" + this.userId + "/FINISH";

		this.ipcamUrl = this.baseUrl + "/data/" + this.sessionId + "/" + this.userId + "/IPCAM";
		// The stream URL is the same "B/data/S/U/IPCAM" address.
		this.streamUrl = this.ipcamUrl;
		
		// Bound to the main looper, so the event-reading thread can post notifiers that touch the
		// UI.
		this.handler = new Handler(Looper.getMainLooper());

		// rebuild the client on a thread-safe connection manager.
		this.httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(this.httpClient.getParams(), this.httpClient.getConnectionManager().getSchemeRegistry()), this.httpClient.getParams());
		// Set before the thread starts, so its loops do not exit at once.
		this.running = true;
		this.sseThread = new LooperThread(this, (byte) 0);
		this.sseThread.start();
	}

	/**
	 * Reads SSE events until the stream ends or the client stops.<br>
	 * Returns early after skipping the lines of a malformed event.
	 */
	static void readEvents(SseClient client, BufferedReader reader) throws IOException {
		// running is checked only between lines. Because readLine blocks, a stop takes effect when
		// the next line arrives or when disconnect closes the stream.
		while (client.running) {
			String eventData = reader.readLine();
			if (eventData == null) {
				break;
			}
			// Empty and one-character lines skip parsing. Of these, only ":" counts as a
			// heartbeat.
			if (eventData.length() > 1) {
				// The limit of 2 keeps later colons in the value, for example "event:user-ab:c"
				// gives "user-ab:c". Nothing is trimmed, so "event: online" yields " online" and
				// matches no event name.
				String[] splitLine = eventData.split(":", 2);
				if (splitLine.length == 2 && splitLine[0].equals("event")) {
					String event = splitLine[1];
					// The data is expected on the very next line. If the stream ends there, the
					// event is dropped and the next readLine ends the loop.
					String dataLine = reader.readLine();
					if (dataLine != null) {
						String[] dataArray = dataLine.split(":", 2);
						// A line with a colon but the wrong key, such as "id:7", is logged and its
						// value "7" is still used. Only a line without a colon makes the event be
						// skipped.
						if (dataArray.length != 2 || !dataArray[0].equals("data")) {
							Log.w("alex", "sse: invalid data: " + dataLine + " => " + Arrays.toString(dataArray));
							if (dataArray.length != 2) {
								continue;
							}
						}
						String data = dataArray[1];

						AppState appState = AppState.getInstance();
						if (event.equals("online")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: online: sesn=" + client.sessionId);
							// A new Channel keyed by the data value becomes the current peer and
							// replaces any earlier entry with the same id.
							client.peer = new Channel(client, data, (byte) 0);
							client.peers.put(data, client.peer);
							if (client.eventListener != null) {
								client.eventListener.assignSession(client.slot, client.peer);
							}
						} else if (event.startsWith("data")) {
							if (client.frameSink != null) {
								// The payload text is turned into bytes with the platform default
								// charset before it is wrapped.
								Buffer buffer = new Buffer(ByteBuffer.wrap(data.getBytes()), false);
								client.frameSink.assembleFragment(buffer);
							}
						} else if (event.startsWith("user-")) {
							// "user-abc" looks up peer "abc". Data for unknown peers is ignored.
							Channel channel = (Channel) client.peers.get(event.substring(5));
							if (channel != null) {
								channel.deliver(data);
							}
						} else if (event.equals("busy")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: busy: sesn=" + client.sessionId);
							if (client.eventListener != null) {
								client.eventListener.getCameraStatus(client.slot);
							}
						} else if (event.equals("private")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: private: sesn=" + client.sessionId);
							appState.getSlot(client.channel).privateState = 1;
							client.handler.post(new SessionReadyNotifier(client));
						} else if (event.equals("offline")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: offline: sesn=" + client.sessionId);
							if (client.eventListener != null) {
								client.eventListener.getRosterState(client);
							}
						} else if (event.equals("inactive")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: inactive: sesn=" + client.sessionId);
							if (client.eventListener != null) {
								client.eventListener.getPendingCount(client);
							}
						} else if (event.equals("active")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: active: sesn=" + client.sessionId);
							if (client.eventListener != null) {
								client.eventListener.getErrorCount(client);
							}
						} else if (event.equals("scan_online")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: scan_online: sesn=" + client.sessionId);
							// Each scan_* event hides the channel, updates fields of its
							// CameraState and posts a matching notifier to the main thread.
							appState.visible[client.channel] = false;
							CameraState slot = appState.getSlot(client.channel);
							slot.peerState = 1;
							slot.busyState = 2;
							slot.privateState = 2;
							client.handler.post(new ModeZeroNotifier(client));
						} else if (event.equals("scan_busy")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: scan_busy: sesn=" + client.sessionId);
							appState.visible[client.channel] = false;
							appState.getSlot(client.channel).busyState = 1;
							client.handler.post(new ModeFourNotifier(client));
						} else if (event.equals("scan_private")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: scan_private: sesn=" + client.sessionId);
							appState.visible[client.channel] = false;
							appState.getSlot(client.channel).privateState = 1;
							client.handler.post(new ModeFiveNotifier(client));
						} else if (event.equals("scan_offline")) {
							Log.d("zzzsse", "ch" + client.channel + ": sse: scan_offline: sesn=" + client.sessionId);
							appState.visible[client.channel] = false;
							CameraState slot2 = appState.getSlot(client.channel);
							slot2.peerState = 2;
							slot2.busyState = 2;
							slot2.privateState = 2;
							client.handler.post(new ModeOneNotifier(client));
						} else if (event.equals("heartbeat")) {
							client.lastHeartbeat = System.currentTimeMillis();
						} else if (!event.equals("join")) {
							if (event.equals("leave")) {
								Log.d("zzzsse", "sse: leave: data=" + data);
								// Only the map entry is removed, so peer may still refer to the
								// channel that left.
								client.peers.remove(data);
							} else if (event.equals("sessionfull")) {
								if (client.errorListener != null) {
									client.errorListener.onSessionFull(client);
								}
							} else {
								Log.w("zzzsse", "unhandled event: " + event);
							}
						}
					}
					continue;
				}
				// Reached for any line longer than one character that is not an event line, such
				// as "retry:1000".
				Log.w("zzzsse", "sse: invalid event: " + eventData + " => " + Arrays.toString(splitLine));
				// Lines are discarded up to the next blank line or the end of the stream, and then
				// readEvents returns, so the caller treats the connection as ended.
				while (true) {
					String skipped = reader.readLine();
					if (skipped == null || skipped.isEmpty()) {
						return;
					}
					Log.w("zzzsse", "sse: skipped after malformed event: " + skipped);
				}
			}
			if (eventData.equals(":")) {
				client.lastHeartbeat = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Close communication channel to server.
	 * @return always 0
	 */
	public final int disconnect() {
		// The downlink is shut first, which ends a read blocked in readEvents.
		if (this.sseHttpClient != null) {
			// shutdown SSE downlink connection.
			try {this.sseHttpClient.getConnectionManager().shutdown();} catch (Exception e) {}
		}

		if (this.stream != null) {
			try {this.stream.close();} catch (Exception e) {}
			// Set to null so that a repeated call skips the close.
			this.stream = null;
		}

		if (this.httpClient != null) {
			try {
				long present = System.currentTimeMillis();
				// wait for 'finish' message to be sent.
				while (this.sendPending && (this.mainHandler != null) && (this.finishUrl != null)) {
					// delay to wait for request from 'sendData()'.
					Thread.sleep(100L);

					if ((System.currentTimeMillis() - present) > 8000L) {
						// time-out.
						Log.w("zzzsse", "ch" + this.channel + ": sse: send_finish: TMOUT!");
						break;
					}
				}

				try {
					this.httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
				}
			} catch (Exception e) {}
		}

		try {
			// interrupt watcher thread from sleep.
			if ((this.sseThread != null) && (this.sseThread.watcherThread != null)) {
				// Wakes the watcher thread if it is sleeping.
				this.sseThread.watcherThread.interrupt();
			}
		} catch (Exception e) {}

		// quit the worker looper.
		try {
			if (this.mainHandler != null) {
				// Quitting the worker looper means tasks posted after this point are not run.
				this.mainHandler.getLooper().quit();
			}
		} catch (Exception e) {}

		// Every failure above is swallowed, so the result is always 0.
		return 0;
	}

	public final int close() {
		// kill sub-thread.
		this.running = false;
		// shutdown and wait stoc-downlink.
		this.disconnect();
		Log.d("zzzsse", "sse: closed: sesn=" + this.sessionId);
		return 0;
	}

	/**
	 * Schedules the scan request on the worker looper, so the relay reports the camera's state
	 * again as a scan_* event.<br>
	 * @return 0 if posted, -1 otherwise
	 */
	public final int connectSession() {
		// Needs running, a worker handler and scanUrl, as sendData does for the finish request.
		if (this.running && (this.mainHandler != null) && (this.scanUrl != null)) {
			// A return of 0 means only that the task was posted, not that the request succeeded.
			this.mainHandler.post(new SendScanTask(this));
			return 0;
		}
		Log.w("zzzsse", "send_scan: invalid_in=" + this.running + ", " + this.mainHandler + ", " + this.scanUrl);
		return -1;
	}

	/**
	 * Schedules the finish request on the worker looper.<br>
	 * @return 0 if posted, -1 otherwise
	 */
	public final int sendData() {
		Log.d("alex", "mipcam: send_data: ");
		if (this.running && (this.mainHandler != null) && (this.finishUrl != null)) {
			// Set before posting, so disconnect can wait for the finish request.
			this.sendPending = true;
			this.mainHandler.post(new SendFinishTask(this));
			return 0;
		}
		Log.w("zzzsse", "send_finish: invalid_in=" + this.running + ", " + this.mainHandler + ", " + this.finishUrl);
		return -1;
	}
}
