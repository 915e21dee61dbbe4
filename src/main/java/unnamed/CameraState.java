package unnamed;

/**
 * Connection state of one camera slot (AppState.getSlot). The screens read it to choose the
 * route (direct HTTP, relay through 127.0.0.1, or the chat room) and the status text.
 * Values: 0 = not known yet, 1 = yes, 2 = no, unless a field says otherwise.
 */
public class CameraState
{
    // Direct HTTP connection to the camera: 1 = reached (the config.cgi probe answered OK),
    // 2 = not reached (probe failed or the phone lost its network), 0 = not probed yet.
    public volatile int directConn = 0;

    // Relay signalling (SSE scan): 1 = camera online at the relay server, 2 = offline.
    public volatile int peerState = 0;

    // Camera login: 0 = not tried yet, 1 = accepted, 2 = user/password refused.
    public volatile int authState = 0;

    // Relay session state (1 = active). AppState.isSlotActive reads it.
    public volatile int active = 0;

    // Relay connection kind, logged by the layouts.
    public volatile int relayConn = 0;

    // Direct connection quality, logged by the layouts.
    public volatile int directConnQuality = 0;

    // Camera busy with another viewer: 1 = busy, 2 = free.
    public volatile int busyState = 0;

    // Camera in private mode: 1 = private, 2 = public.
    public volatile int privateState = 0;

    // Camera bound to another user: 1 = bound, 2 = free.
    public volatile int boundState = 0;

    // Chat room of the camera: 1 = working (messages arrive), 2 = network lost, 0 = none yet.
    public volatile int roomState = 0;

    // 1 while this app has joined the camera's chat room.
    public volatile int joinedRoom = 0;

    // Result of the LAN probe (HttpCgiTask mode 100 with what 1000): 1 = found, 2 = offline.
    public volatile int probeStatus = 0;

    // Relay (ICE) connection after an offline report: 1 = still connected, 0 = not.
    public volatile int connected = 0;

    // Display and icon modes shown for the slot (2 = offline look).
    public volatile int displayMode = 0;
    public volatile int iconMode = 0;

    // Reconnect attempts since the last decoded frame.
    public volatile int retryCount = 0;

    // Cloud (Storelay) recording of the camera: 1 = on, 2 = off.
    public volatile int storelayState = 0;

    // Video format of the stream: 0 = fine, 1 = the format failed, 2 = format not supported.
    public volatile int formatState = 0;

    public CameraState()
    {
    }

    /**
     * Back to the state of a new slot (a camera was put into or taken out of the slot).
     */
    public final int reset()
    {
        this.directConn = 0;
        this.peerState = 0;
        this.authState = 0;
        this.active = 0;
        this.relayConn = 0;
        this.directConnQuality = 0;
        this.busyState = 0;
        this.privateState = 0;
        this.boundState = 0;
        this.roomState = 0;
        this.joinedRoom = 0;
        this.probeStatus = 0;
        this.connected = 0;
        this.displayMode = 0;
        this.iconMode = 0;
        this.retryCount = 0;
        this.storelayState = 0;
        this.formatState = 0;

        return 0;
    }
}
