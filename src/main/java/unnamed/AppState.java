/*
 * Keeps app-wide state in one lazily built instance. It holds per-slot arrays of 24 entries for
 * cameras, channel statuses, streams, token managers, enable flags, record values and counters,
 * plus a static name, display scale and mode flags. init(Context) stores the contexts, resolves
 * the app name, scales the display dpi, prepares storage and config, and fills the cameras from a
 * JSON id list in LiveCameras.props. Most per-slot accessors catch an out-of-range index and
 * return a default or -1 instead of throwing. The synchronized accessors all share the instance
 * lock.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.fipv.CamChatManager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Properties;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;

public final class AppState {

  private static AppState instance = null;

  /**
   * Size of every per-slot array below; valid indexes run from 0 to 23.
   */
  public static final int MAX_SLOTS = 24;

  private static String appName = null;

  private static int dpiX = 0;

  private static int dpiY = 0;

  private static boolean ready = false;

  private static boolean debugMode = false;

  private static int orientation = 0;

  public Context appContext = null;

  private Context uiContext = null;

  private Context serviceContext = null;

  private Camera currentCamera = null;

  public CameraGroup cameraGroups = null;

  public Camera[] cameras = new Camera[MAX_SLOTS];

  /**
   * The constructor fills this with one SessionStatus per slot, so getSlot returns non-null for
   * any index from 0 to 23.
   */
  private Vector<SessionStatus> slots = new Vector<SessionStatus>();

  private volatile boolean stopped = false;

  private WebRtcChannel[] cameraStatuses = new WebRtcChannel[MAX_SLOTS];

  private int[] retryCounts = new int[MAX_SLOTS];

  private int[] lostCounts = new int[MAX_SLOTS];

  private RequestServer[] streams = new RequestServer[MAX_SLOTS];

  private CamChatManager chatManager = null;

  private AuthTokenManager authServer = null;

  private AuthTokenManager[] authServers = new AuthTokenManager[MAX_SLOTS];

  private ChatUserIdFetcher serverThread = null;

  private boolean flags[] = new boolean[MAX_SLOTS];

  /**
   * Every slot starts at -1, the same value getRecordValue returns for an out-of-range slot.
   */
  private int[] recordValues = new int[MAX_SLOTS];

  private volatile boolean enabled[] = new boolean[MAX_SLOTS];

  public long timestamp = 0;

  public boolean[] visible = new boolean[MAX_SLOTS];

  public boolean camerasChanged = false;

  private boolean[][] pairFlags = { { false, false }, { false, false }, { false, false }, { false, false } }; // 4 pages and 2 channel

  public boolean[] connected = new boolean[AppState.MAX_SLOTS];

  public boolean initDone = false;

  /**
   * Init AppState instance. This private constructor will be called only once.
   */
  private AppState() {
    // These flags are set here rather than in init, so isReady and isDebugMode report true as soon
    // as any getInstance call has built the instance.
    ready = true;
    debugMode = true;

    for (int i = 0; i < MAX_SLOTS; i++) {
      slots.add(new SessionStatus());
      recordValues[i] = -1;
      connected[i] = false;
    }
  }

  /**
   * Init AppState instance.
   * @param ctx 어플리케이션 콘텍스트
   * @return 0:성공, 나머지:실패
   */
  public static int init(Context ctx) {
    if (ctx == null) {
      return -1;
    }

    // getInstance must run before the debugMode check below, because the constructor is what sets
    // that flag.
    AppState instance = getInstance();
    instance.appContext = ctx.getApplicationContext();
    instance.uiContext = ctx;

    // first load debug or release
    int result = 0;
    if (debugMode) {
      // The name is looked up by resource identifier, so a missing string resource makes getString
      // throw rather than return null.
      appName = ctx.getString(ctx.getResources().getIdentifier("APP_NAME2", "string", ctx.getPackageName()));
      CameraGroup.maxCameras = 4;
    }
    else {
      appName = ctx.getString(ctx.getResources().getIdentifier("APP_NAME", "string", ctx.getPackageName()));
      CameraGroup.maxCameras = 64;
    }

    // get display metrics
    DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();

    // get real dpi from device
    dpiX = (int) ((displayMetrics.xdpi * 100.0f) / 240.0f);
    // Device dpi is scaled to a percentage of 240 dpi with a floor of 100. An xdpi of 320 gives
    // 320*100/240 = 133; an xdpi of 160 gives 66, which is raised to 100.
    if (dpiX < 100) dpiX = 100;

    dpiY = (int) ((displayMetrics.ydpi * 100.0f) / 240.0f);
    if (dpiY < 100) dpiY = 100;

    // prepare app dir
    result = StorageHelper.ensureDirectory();
    // Config, camera list and auth server are set up only when the directory step returns 0; any
    // other code is returned unchanged.
    if (result == 0) {
      ConnectionConfig.applyConfig(appName, ctx);

      MessageUtil sutil = new MessageUtil();
      String list = sutil.readProp("LiveCameras.props", "liveCameras");
      try {
        // The property holds a JSON array of camera ids by slot. For [5,-1,7], slot 0 loads id 5,
        // slot 1 is set to null and slot 2 loads id 7. Entries past slot 23 are ignored, slots
        // past the array's end keep their current value, and a parse error stops filling at the
        // point where it failed.
        JSONArray array = new JSONArray(list);
        for (int i = 0; i < array.length(); i++) {
          if (i < MAX_SLOTS) {
            if (array.getInt(i) == -1) {
              instance.cameras[i] = null;
            }
            else {
              instance.cameras[i] = Camera.loadById(array.getInt(i));
            }
          }
        }
      }
      catch (Exception ex) {

      }

      // start server
      if (isDebugMode()) {
        // This only creates the shared token manager if none exists; it is separate from the
        // per-slot managers in getServer.
        instance.startAuthServer();
      }

      result = 0;
    }

    return result;
  }

  /**
   * Get singleton instance.
   * @return AppState class instance
   */
  public static AppState getInstance() {
    if (instance == null) {
      instance = new AppState();
    }
    return instance;
  }

  /**
   * Parse loaded string to field.
   * @param data loaded string
   * @param field search key string
   * @return output value
   */
  public static String parseField(String data, String field) {
    String result = null;

    try {
      // split treats field as a regular expression. With data "name=cam1\nport=80" and field
      // "name=", the part after the first match is "cam1\nport=80", which is cut at the newline to
      // give "cam1". A missing field or null data ends in a caught exception and a null result.
      result = data.split(field)[1].split("\n")[0];
    }
    catch (Exception e) {
    }

    return result;
  }

  /**
   * Check whether camera is ready.
   * @param index
   * @return
   */
  public static boolean isCameraReady(int index) {
    instance.isSlotActive(index);
    SessionStatus slot = instance.getSlot(index);
    // Ready means the slot exists, its directConn is not 1 and its active value is 1. The method
    // reads the static instance directly, so it throws if getInstance has never run.
    if ((slot != null) && (slot.directConn != 1) && instance.isSlotActive(index)) {
      return true;
    }

    return false;
  }

  public static int getStatus(int index) {
    return 0;
  }

  public static boolean isReleaseBuild() {
    return "release".equalsIgnoreCase("debug");
  }

  public static Camera[] loadCameras(int group, int channel) {
    Camera[] list = new Camera[MAX_SLOTS];

    MessageUtil sutil = new MessageUtil();
    String key = null;
    // Group 1 with channel 0 uses the plain key "liveCameras"; any other pair adds both numbers,
    // so group 2 with channel 1 reads "liveCameras2_1".
    if (group != 1 || channel != 0) {
      key = "liveCameras" + group + "_" + channel;
    }
    else {
      key = "liveCameras";
    }

    String array_string = sutil.readProp("LiveCameras.props", key);

    // The result is a new 24-entry array; unlike loadLiveCameras, this method leaves the
    // instance's cameras untouched.
    for (int i = 0; i < MAX_SLOTS; i++) {
      list[i] = null;
    }

    try {
      JSONArray array = new JSONArray(array_string);
      for (int i = 0; i < array.length(); i++) {
        if (i < MAX_SLOTS) {
          if (array.getInt(i) == -1) {
            list[i] = null;
          }
          else {
            list[i] = Camera.loadById(array.getInt(i));
          }
        }
      }
    }
    catch (Exception ex) {

    }

    return list;
  }

  public static boolean isReady() {
    return ready;
  }

  public static String appName(Context context) {
    String name = "";
    if (context == null) {
      name = appName;
    }
    else {
      // A non-null context refreshes the cached name from the app's label. A null context returns
      // whatever is cached, which stays null until init or an earlier call has set it.
      name = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
      appName = name;
    }
    return name;
  }

  /**
   * Chat (XMPP) status is usable once a CamChatManager has been registered with setChatManager.
   */
  public static boolean isChatEnabled() {
    return instance != null && instance.getChatManager() != null;
  }

  /**
   * Keeps the Configuration.orientation that LiveViewAAO reports (1 portrait, 2 landscape).
   */
  public static int setOrientation(int value) {
    orientation = value;
    return 0;
  }

  public static boolean isEnabled() {
    return false;
  }

  public static boolean isDebugMode() {
    return debugMode;
  }

  private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug, O=Android, C=US");

  public synchronized int setCurrentCamera(Camera camera) {
    currentCamera = camera;

    return 0;
  }

  public synchronized Camera getCurrentCamera() {
    return currentCamera;
  }

  public synchronized int setChatManager(CamChatManager manager) {
    chatManager = manager;

    return 0;
  }

  public synchronized CamChatManager getChatManager() {
    return chatManager;
  }

  public synchronized int startServer(String url) {
    if (serverThread == null) {
      // Only the first call creates and starts the fetcher; later calls return 0 with no effect,
      // whatever url they pass.
      serverThread = new ChatUserIdFetcher(url);
      serverThread.start();
    }

    return 0;
  }

  private synchronized int startAuthServer() {
    if (authServer == null) {
      authServer = new AuthTokenManager();
    }
    return 0;
  }

  private synchronized int stopAuthServer() {

    Log.d("auth_svr", "stop: START");
    if (authServer != null) {
      authServer = null;
    }
    Log.d("auth_svr", "stop: STOP");
    return 0;
  }

  @Override
  protected void finalize() {
    if (authServer != null) {
      stopAuthServer();
    }
  }

  public synchronized AuthTokenManager getAuthServer() {
    return authServer;
  }

  public synchronized AuthTokenManager getServer(int slot) {
    if (slot < 0 || slot >= authServers.length) {
      return null;
    }

    // Each slot gets its own manager, made on first request and then kept; an index outside 0 to
    // 23 yields null.
    if (authServers[slot] == null) {
      authServers[slot] = new AuthTokenManager();
    }

    return authServers[slot];
  }

  public synchronized int setCameraStatus(int slot, WebRtcChannel status) {
    int result = -1;

    try {
      // An out-of-range slot throws inside the try and leaves result at -1. setStream, setEnabled
      // and setCamera follow the same pattern.
      cameraStatuses[slot] = status;
      result = 0;
    }
    catch (Exception e) {
    }

    return result;
  }

  public synchronized WebRtcChannel getCameraStatus(int slot) {
    WebRtcChannel result = null;

    try {
      result = cameraStatuses[slot];
    }
    catch (Exception e) {
    }

    return result;
  }

  public synchronized int setStream(int slot, RequestServer server) {
    int result = -1;

    try {
      streams[slot] = server;
      result = 0;
    }
    catch (Exception e) {
    }

    return result;
  }

  public synchronized RequestServer getStream(int slot) {
    RequestServer result = null;

    try {
      result = streams[slot];
    }
    catch (Exception e) {
    }

    return result;
  }

  public synchronized int clearFlag(int slot, boolean flag) {
    int result = 0;

    try {
      flags[slot] = false;
    }
    catch (Exception e) {
      result = -1;
    }

    return result;
  }

  public synchronized int setEnabled(int slot, boolean flag) {
    int result = -1;

    try {
      enabled[slot] = flag;
      result = 0;
    }
    catch (Exception e) {
    }

    return result;
  }

  public synchronized boolean isEnabledAt(int slot) {
    boolean result = false;

    try {
      result = enabled[slot];
    }
    catch (Exception e) {
    }

    return result;
  }

  public synchronized int setUiContext(Context uiContext) {
    this.uiContext = uiContext;
    return 0;
  }

  public synchronized Context getUiContext() {
    return uiContext;
  }

  public synchronized int setServiceContext(Context serviceContext) {
    this.serviceContext = serviceContext;
    return 0;
  }

  public synchronized Context getServiceContext() {
    return serviceContext;
  }

  public final boolean isSlotActive(int slot) {
    boolean result = false;
    try {
      // An out-of-range index is caught and read as inactive.
      result = (slots.get(slot).active == 1) ? true : false;
    }
    catch (Exception ex) {
    }

    return result;
  }

  public final boolean isCameraLive(int slot) {
    boolean result = false;

    try {
      WebRtcChannel webRtcChannel = cameraStatuses[slot];
      if (webRtcChannel != null) {
        // A slot counts as live only when a status is set for it and that status has mobileMode 2.
        if (webRtcChannel.mobileMode == 2) {
          result = true;
        }
      }
    }
    catch (Exception e) {
    }

    return result;
  }

  public final int getCameraMode(int index) {
    int mode = 0;

    try {
      WebRtcChannel status = cameraStatuses[index];
      if (status != null) {
        // Returns 0 both for a slot with no status and for an out-of-range index.
        mode = status.connectionState;
      }
    }
    catch (Exception e) {
    }

    return mode;
  }

  public SessionStatus getSlot(int index) {
    SessionStatus result = null;

    try {
      result = slots.get(index);
    }
    catch (Exception e) {
    }

    return result;
  }

  public Camera getCamera(int slot) {
    Camera camera = null;

    try {
      camera = cameras[slot];
    }
    catch (Exception e) {
    }

    return camera;
  }

  public int setCamera(int slot, Camera camera) {
    int result = -1;

    try {
      cameras[slot] = camera;
      result = 0;
    }
    catch (Exception e) {
    }

    return result;
  }

  public final Camera[] loadLiveCameras(int group, int channel) {
    MessageUtil sutil = new MessageUtil();
    String key = null;
    // Only the group picks the key: group 1 reads "liveCameras" and group 3 reads
    // "liveCameras3_0".
    if (group != 1) {
      key = "liveCameras" + group + "_0";
    }
    else {
      key = "liveCameras";
    }

    String array_string = sutil.readProp("LiveCameras.props", key);

    // Every slot is cleared first, so any slot the stored array does not cover, or that a parse
    // error stops short of, ends up null. The method returns the instance's own cameras array, not
    // a copy.
    for (int i = 0; i < MAX_SLOTS; i++) {
      cameras[i] = null;
    }

    try {
      JSONArray array = new JSONArray(array_string);
      for (int i = 0; i < array.length(); i++) {
        if (i < MAX_SLOTS) {
          if (array.getInt(i) == -1) {
            cameras[i] = null;
          }
          else {
            cameras[i] = Camera.loadById(array.getInt(i));
          }
        }
      }
    }
    catch (Exception ex) {

    }

    return cameras;
  }

  public final synchronized int setRecordValue(int slot, int value) {
    // Bounds are checked explicitly here rather than caught. Both set and get return -1 for a slot
    // outside 0 to 23.
    if (slot >= 0 && slot < recordValues.length) {
      recordValues[slot] = value;
      return 0;
    }
    else {
      return -1;
    }
  }

  public final synchronized int getRecordValue(int slot) {
    if (slot >= 0 && slot < recordValues.length) {
      return recordValues[slot];
    }
    else {
      return -1;
    }
  }

  public int setPairFlag(int page, int channel, boolean value) {
    int result = 0;

    // page must be 0 to 3 and channel 0 or 1; unlike the slot accessors, an out-of-range index
    // throws to the caller.
    pairFlags[page][channel] = value;

    return result;
  }

  public boolean getPairFlag(int page, int channel) {
    boolean result = false;

    result = pairFlags[page][channel];

    return result;
  }

  public int getRetryCount(int index) {
    int count = 0;
    try {
      // The counters lock on their own arrays rather than on this object, so they never wait on
      // the synchronized methods; a bad index reads as 0.
      synchronized (retryCounts) {
        count = retryCounts[index];
      }
    }
    catch (Exception e) {
      count = 0;
    }

    return count;
  }

  public int resetRetryCount(int index) {
    try {
      synchronized (retryCounts) {
        retryCounts[index] = 0;
      }
    }
    catch (Exception e) {
    }

    return 0;
  }

  public int getLostCount(int index) {
    int count = 0;
    try {
      synchronized (lostCounts) {
        count = lostCounts[index];
      }
    }
    catch (Exception e) {
      count = 0;
    }

    return count;
  }

  public int resetLostCount(int index) {
    try {
      synchronized (lostCounts) {
        lostCounts[index] = 0;
      }
    }
    catch (Exception e) {
    }

    return 0;
  }

  public int getModelCode(int channel) { // -1: error, 0: model matches, 1: other model
    int channelCode = -1;

    // The slot is read without a guard, so it must hold a loaded camera.
    Camera camera = cameras[channel];
    Properties props = camera.loadSysProps();
    String model = props.getProperty("Brand.ProdNbr", "null");
    Log.v("zzz_appctx", "getCheck21k9M model name = " + model);

    // A missing Brand.ProdNbr falls back to the text "null" and maps to -1, as does a stored
    // literal "null". Any other value is compared with ConnectionConfig.licenseKey.
    if (model.equals("null")) {
      channelCode = -1;
    }
    else if (model.equals(ConnectionConfig.licenseKey)) {
      channelCode = 0;
    }
    else {
      channelCode = 1;
    }

    return channelCode;
  }

}
