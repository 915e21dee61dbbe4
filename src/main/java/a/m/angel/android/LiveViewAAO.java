/*
 * Runs a full-screen live viewer that shows up to 24 camera channels through an OpenGL renderer in
 * one-cell or grid layouts, with a shared toolbar, PTZ arrows, recording, audio and a group
 * drawer. onCreate builds the layouts, toolbar buttons and per-channel listeners. onResume loads
 * cameras, sends config requests, calls startPlay for each visible channel and then starts the
 * audio session. startPlay fills parallel per-channel task arrays of length 24, and stopPlay and
 * fcExitFinish tear them down on pause or destroy. Paging and selection methods move selectedIndex
 * and rebind audio and hidden buttons, while static accessors expose private state to listener
 * classes.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.panotube.android.AddCameraActivity;
import a.m.panotube.android.MainmenuActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;

import unnamed.DismissDialogClickListener;
import unnamed.AbstractViewerLayout;
import unnamed.AddCameraClickListener;
import unnamed.AlphaClickListener;
import unnamed.AppState;
import unnamed.AudioSender;
import unnamed.AuthHttpTask;
import unnamed.SnapshotRunnable2;
import unnamed.ResourceUtil;
import unnamed.Snapshot;
import unnamed.CameraAudioConfigDialog;
import unnamed.SessionStatus;
import unnamed.CameraGroup;
import unnamed.CameraHolder;
import unnamed.CameraListAdapter;
import unnamed.VideoQualityRequest;
import unnamed.ScrollToCameraRunnable;
import unnamed.CellColorHandler;
import unnamed.ChunkDownloadManager;
import unnamed.FisheyeHandler;
import unnamed.FisheyeHandler2;
import unnamed.ControlBarAutoHider;
import unnamed.ControlBarHideTimer;
import unnamed.ControlBarShowRunnable;
import unnamed.RetryClickListener;
import unnamed.DeleteCameraClickListener;
import unnamed.DismissClickListener;
import unnamed.DeleteItemClickListener;
import unnamed.DewarpRenderer;
import unnamed.DidoDialogListener;
import unnamed.DigitalZoomClickListener;
import unnamed.DragStarter;
import unnamed.DragHandler;
import unnamed.CameraItemListener;
import unnamed.DrawerToggleListener;
import unnamed.EventSettingsClickListener;
import unnamed.ModeToggleListener;
import unnamed.XmlParser;
import unnamed.FisheyeToggleListener;
import unnamed.FocusPopup;
import unnamed.CameraGridLayout;
import unnamed.Grid24Layout;
import unnamed.GroupItem;
import unnamed.GroupItemClickListener;
import unnamed.GroupListAdapter;
import unnamed.CancelClickListener3;
import unnamed.RenameClickListener;
import unnamed.HttpCgiTask;
import unnamed.WebRtcChannel;
import unnamed.RequestServer;
import unnamed.VideoQualityClickListener2;
import unnamed.RotateLayoutListener;
import unnamed.RefreshLayoutRunnable;
import unnamed.PageSwitchListener;
import unnamed.PlaybackClickListener;
import unnamed.MotionDialogClickListener;
import unnamed.MessageUtil;
import unnamed.MicToggleListener;
import unnamed.MotionDetectedHandler;
import unnamed.MotionData;
import unnamed.MotionReceiveTask;
import unnamed.FinishClickListener4;
import unnamed.OptionsMenuClickListener;
import unnamed.NoOpCancelListener;
import unnamed.NoOpDismissListener;
import unnamed.ChannelHideTask;
import unnamed.PtCtrlClickListener;
import unnamed.CameraFetchHandler;
import unnamed.PtzControlTask;
import unnamed.ChannelGridLayout;
import unnamed.ControlClickListener2;
import unnamed.PeriodicUpdateRunnable;
import unnamed.ViewerLayout4;
import unnamed.ViewerLayout2;
import unnamed.RequestCameraTaskPool;
import unnamed.ConnectionConfig;
import unnamed.SingleCameraLayout;
import unnamed.SnapshotClickListener;
import unnamed.SpeakerToggleListener;
import unnamed.SwipeGestureListener;
import unnamed.CameraCallbackHandler;
import unnamed.ChannelHandler;
import unnamed.NoOpClickListener2;
import unnamed.VideoQualityClickListener;
import unnamed.SpeakerState;
import unnamed.ViewerClickListener;
import unnamed.ViewerDragListener;
import unnamed.ViewerTouchListener;

public class LiveViewAAO extends Activity {
    /**
     * Static handle to the resumed activity. onResume sets it and fcExitFinish clears it, both
     * inside synchronized(this), and getInstance and getCurrent return it, so callers get null
     * between a stop and the next resume.
     */
    private static LiveViewAAO instance;
    private GestureDetector gestureDetector;
    private GLSurfaceView surfaceView;
    private ProgressDialog progressDialog;
    public DewarpRenderer renderer;
    /**
     * Per-channel fisheyectrl.cgi getinfo URL. startPlay fills it only when a channel has
     * lastStatus 1 and a direct slot; all other channels keep null.
     */
    private String[] fisheyeInfoUrls = new String[24];
    /**
     * Cell image views of the current layout, re-read from layout.centerImages in onCreate and
     * switchLayout. Listener wiring indexes them 0 to 23, so every layout must supply 24 entries.
     */
    private VideoView[] videoViews = null;
    private HashMap viewMap = new HashMap<>();
    private ImageView[] cellViews = null;
    /**
     * Per-cell overlay views taken from layout.overlayViews. Each one gets a
     * MotionDialogClickListener for its channel whenever the layout is wired.
     */
    private ImageView[] menuViews = null;
    /**
     * The layout's snapshotView. selectChannel clears its animation and hides it when focus moves
     * to another channel.
     */
    private ImageView selectionIndicator = null;
    /**
     * PTZ arrow views taken from the current layout. controlPtz compares the tapped view against
     * these four by identity, so they must be refreshed whenever the layout changes, as
     * switchLayout does.
     */
    private ImageView leftArrow = null;
    private ImageView rightArrow = null;
    private ImageView upArrow = null;
    private ImageView downArrow = null;
    /**
     * Camera list, bound to a CameraListAdapter outside relay mode. fcExitFinish clears
     * cameraItems and then notifies this list's adapter.
     */
    private ListView cameraListView = null;
    /**
     * Per-channel toolbar views to hide, copied into layout.itemMap whenever that channel
     * becomes selected. The lists are created in onCreate only when OpenGL ES 2.0 is available.
     */
    private ArrayList[] hiddenButtonLists = new ArrayList[24];
    /**
     * Each toolbar button is created once in onCreate, and the same instance is stored into the
     * matching slot of every built layout, so a change of icon or alpha shows in whichever layout
     * is active.
     */
    private ImageView snapshotButton = null;
    private ImageView recordButton = null;
    private ImageView zoomButton = null;
    private ImageView speakerButton = null;
    private ImageView micButton = null;
    private ImageView extraButton = null;
    private ImageView layoutButton = null;
    private ImageView didoButton = null;
    private ImageView fisheyeButton = null;
    private ImageView focusButton = null;
    private ImageView ptzButton = null;
    private ImageView eventsButton = null;
    private ImageView mainMenuButton = null;
    private ImageView itemButton = null;
    private ImageView hideButton = null;
    private AlertDialog alertDialog = null;
    private Menu optionsMenu = null;
    /**
     * Last touch coordinates. The listener classes write and read them only through
     * setTouchX/setTouchY and getTouchX/getTouchY.
     */
    private float touchX = 0.0F;
    private float touchY = 0.0F;
    /**
     * These click listeners are built during field initialisation, before onCreate runs, so at
     * this point they can only keep the activity reference; onCreate attaches views to them later.
     */
    private SnapshotClickListener snapshotListener = new SnapshotClickListener(this, (byte) 0);
    private ControlClickListener2 recordListener = new ControlClickListener2(this, (byte) 0);
    private EventSettingsClickListener eventsListener = new EventSettingsClickListener(this, (byte) 0);
    private DigitalZoomClickListener zoomListener = new DigitalZoomClickListener(this, (byte) 0);
    private SpeakerToggleListener speakerListener = new SpeakerToggleListener(this, (byte) 0);
    private MicToggleListener micListener = new MicToggleListener(this, (byte) 0);
    private ModeToggleListener extraListener = new ModeToggleListener(this, (byte) 0);
    private PageSwitchListener layoutListener = new PageSwitchListener(this, (byte) 0);
    private DidoDialogListener didoListener = new DidoDialogListener(this, (byte) 0);
    private FisheyeToggleListener fisheyeListener = new FisheyeToggleListener(this, (byte) 0);
    private FocusPopup focusListener = new FocusPopup(this, (byte) 0);
    private PtCtrlClickListener ptzListener = new PtCtrlClickListener(this, (byte) 0);
    private PlaybackClickListener mainMenuListener = new PlaybackClickListener(this, (byte) 0);
    private OptionsMenuClickListener itemListener = new OptionsMenuClickListener(this, (byte) 0);
    /**
     * Auto-hide state for the control bar. selectChannel resets its remainingMillis and starts the
     * show runnable and hide timer only while the bar is not visible; the same object is
     * hideButton's click listener.
     */
    private ControlBarAutoHider controlBarHider = new ControlBarAutoHider(this, (byte) 0);
    /**
     * Rebuilt for all 24 cells on every switchLayout, because each layout owns its own overlay
     * views and quality icon views.
     */
    private MotionDialogClickListener[] menuClickListeners = new MotionDialogClickListener[24];
    private VideoQualityClickListener2[] infoClickListeners = new VideoQualityClickListener2[24];
    /**
     * Per-channel video receive tasks, created by startPlay and stopped by stopPlay. A slot keeps
     * its last task after a stop, and getTransportType reports 1 while a slot is still null.
     */
    private SpeakerState[] videoTasks = new SpeakerState[24];
    /**
     * Per-channel handlers built in startPlay. The ChannelHandler becomes the video task's
     * videoCallback, and the CellColorHandler is the watcher that getChannelWatcher returns.
     */
    private ChannelHandler[] videoCallbacks = new ChannelHandler[24];
    private CellColorHandler[] channelWatchers = new CellColorHandler[24];
    /**
     * Border colours for the selected channel's sub-icons. onResume resets every entry to the same
     * default colour that startPlay paints, and switchLayout applies entry i to sub-icon i, so a
     * sub-icon array must not be longer than ChunkDownloadManager.chunkCount.
     */
    private int[] cellColors = new int[ChunkDownloadManager.chunkCount];
    /**
     * Fisheye info requests and their handlers. A channel's FisheyeHandler2 is also handed to its
     * video task, and onResume can feed it cached XML before playback starts.
     */
    private AuthHttpTask[] fisheyeInfoTasks = new AuthHttpTask[24];
    private FisheyeHandler2[] fisheyeHandlers = new FisheyeHandler2[24];
    /**
     * Audio session for the selected channel. startLiveSession replaces it, and fcExitFinish
     * cancels it and sets it to null. pushCameraToSession calls it without a null check, so it
     * must exist whenever a channel with a camera is selected.
     */
    public AudioSender liveSession = null;
    /**
     * PTZ controller and callback per channel, created in startPlay. stopPlay cancels the
     * controller and sets it to null, after which controlPtz returns -1 for that channel.
     */
    private PtzControlTask[] ptzControllers = new PtzControlTask[24];
    private CameraFetchHandler[] ptzCallbacks = new CameraFetchHandler[24];
    /**
     * Main-looper handler, created on the first startPlay. controlPtz posts ChannelHideTask to it
     * and removes every pending callback before each accepted command.
     */
    private Handler ptzHandler = null;
    /**
     * Throttle for PTZ taps. controlPtz accepts a tap when pendingClicks is at least 2 or when
     * 3000 ms have passed since lastClickTime, then sets pendingClicks to zero and restamps the
     * time; listener classes raise the count through incrementPendingClicks.
     */
    private int pendingClicks = 0;
    private long lastClickTime = 0L;
    private ImageView focusedView = null;
    /**
     * Set while automatic page cycling runs. nextPage and previousPage clear it and remove
     * autoCycleRunnable from the main looper before moving, so a manual page change stops the
     * cycle.
     */
    private volatile boolean autoCycling = false;
    /**
     * Motion event receivers per channel. startPlay starts each one with resumeTask and then
     * begin, and stopPlay cancels it.
     */
    private MotionReceiveTask[] motionTasks = new MotionReceiveTask[24];
    private MotionDetectedHandler[] motionCallbacks = new MotionDetectedHandler[24];
    private VideoQualityRequest[] channelEntries = new VideoQualityRequest[24];
    /**
     * Pooled system-property request tasks per channel, with the callbacks that wrap them.
     * stopPlay returns a channel's task to RequestCameraTaskPool, and fcExitFinish calls
     * releaseAll on the pool first.
     */
    private RequestCameraTask[] requestCameraTasks = new RequestCameraTask[24];
    private RequestCameraCallback[] requestCameraCallbacks = new RequestCameraCallback[24];
    private CameraCallbackHandler[] sysPropsCallbacks = new CameraCallbackHandler[24];
    /**
     * config.cgi requests per channel; their replies go to a FisheyeHandler. stopPlay cancels the
     * task and drops the handler.
     */
    private HttpCgiTask[] configTasks = new HttpCgiTask[24];
    private FisheyeHandler[] configCallbacks = new FisheyeHandler[24];
    /**
     * 1 when a config.cgi request was sent for that channel, else 0. startPlay resets it and reads
     * it to pick the video task's startDelay. It is volatile because other classes read it through
     * getConfigRequested.
     */
    private volatile int[] configRequested = new int[24];
    /**
     * Group being shown, found by groupNID in onCreate. onResume falls back to
     * AppState.cameraGroups when it is null and logs an error if both are null. saveLiveCamera
     * reads its nid to build the storage key.
     */
    private CameraGroup liveGroup = null;
    private int groupNid = 0;
    private int groupOrder = 0;
    private ArrayList cameraItems = new ArrayList<>();
    private CameraItemListener dragState = new CameraItemListener(this, (byte) 0);
    private DragStarter dragHelper = new DragStarter(this, (byte) 0);
    /**
     * Camera per channel. onResume points this field at AppState.getInstance().cameras, so after a
     * resume any write into liveCameras also changes the shared AppState array.
     */
    private Camera[] liveCameras;
    /**
     * Per-channel copy of camera.sessionCount, plus a flag word set to zero whenever a channel is
     * started or reloaded.
     */
    private int[] cameraStreams;
    private int[] cameraFlags;
    /**
     * 0 when ConnectionConfig.maxChannels is 0 or 4, otherwise 1. It is passed to every layout
     * constructor.
     */
    private int viewerMode;
    /**
     * Active layout. switchLayout and onCreate choose it by mode from the prebuilt layouts below,
     * and its layoutMode drives paging, cell indexing and which channels onResume starts.
     */
    public AbstractViewerLayout layout;
    private AbstractViewerLayout layout1;
    private AbstractViewerLayout layout4;
    private AbstractViewerLayout layout8;
    private AbstractViewerLayout layout12;
    private AbstractViewerLayout layout16;
    private AbstractViewerLayout layout24;
    /**
     * Lets onWindowFocusChanged arrange the layout once per cycle: while this is false, a focus
     * gain arranges the layout and then sets it.
     */
    private boolean layoutChanged;
    /**
     * Channel 0..23 that owns the toolbar, audio session, recording and menu state; most toolbar
     * paths look up per-channel data by this index.
     */
    private int selectedIndex;
    private boolean isDrawerOpen;
    /**
     * Starts true. When it is false, code that moves the selection first clicks speakerButton, so
     * its listener turns audio off for the channel being left.
     */
    private boolean speakerMuted;
    /**
     * When set, pushCameraToSession stops the audio session before it switches cameras and
     * finishes it afterwards, and startLiveSession pauses a freshly begun session.
     */
    private boolean isAudioEnabled;
    private long lastTouchTime;
    private MotionData currentDisplay;
    private long lastPlayTime;
    /**
     * Per-channel retry marker, cleared when a channel starts or stops. When it is set, controlPtz
     * schedules a ChannelHideTask after 3 s, switchLayout hides the loading bar even if
     * layoutFlags asks for it, and toggleRecording starts its timer from the current time.
     */
    private boolean[] retryFlags;
    private boolean isFirstLaunch;
    private boolean[] recordingMode;
    /**
     * Set by openMainMenu and cleared in onResume. While it is set, onPause in relay mode neither
     * finishes the activity nor calls releaseIceSessions.
     */
    private volatile boolean leavingToMenu;
    /**
     * Set before a sub-screen opens, so that onPause keeps this activity instead of finishing it
     * and stopPlay does not end WebRTC sessions. onPause clears it after checking.
     */
    public volatile boolean isNavigatingAway;
    private int googleRelayFlags;
    /**
     * Bit i lets channel i keep its loading bar in startPlay. The intent default 65535 sets only
     * bits 0 to 15, so channels 16 to 23 have no bit unless the caller sends one.
     */
    private int camAuthFlags;
    /**
     * Per-channel touch, click and long-click listeners. onCreate creates them once, and each
     * switchLayout attaches them again to the new cell views.
     */
    private ViewerTouchListener[] touchListeners;
    private ViewerClickListener[] clickListeners;
    private ViewerDragListener[] longClickListeners;
    /**
     * Whether channel i should show its loading bar. switchLayout reapplies it after a layout
     * change, and format errors and stopPlay clear it.
     */
    private boolean[] layoutFlags;
    /**
     * True while the one-cell layout is in use. onPause sets it when layoutMode is 1, and onResume
     * clears it when it starts a multi-cell layout.
     */
    private boolean isSingleMode;
    /**
     * True while a channel's tasks are running. startPlay skips channels already marked, and
     * stopPlay tears down only marked channels and then clears the mark.
     */
    private boolean[] mVisibleFlags;
    /**
     * Main-looper handler for the recording timer. Stopping a recording removes every callback and
     * message on it, not only recordTimeRunnable.
     */
    private Handler mainHandler;
    /**
     * Time recording began, in milliseconds, or -1 when the channel had no retry flag; with -1,
     * updateRecordTime shows 00:00.
     */
    private long recordStartTime;
    /**
     * Chooses between relay and direct paths. Relay mode uses slot state, ICE tunnels and only the
     * 1-cell and 4-cell layouts; onCreate sets it to true.
     */
    private boolean isRelayMode;
    private boolean isStopped;
    public boolean isToolbarShown;
    public boolean isMultiChannel;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    private EditText groupNameInput;
    private ImageView addGroupButton;
    private int orientation;
    private boolean isDragging;
    private boolean isPaused;
    /**
     * Backing list of groupAdapter. setGroupItems replaces its contents in place, so the adapter
     * keeps the same list object.
     */
    private ArrayList groupItems;
    public GroupListAdapter groupAdapter;
    private int cameraPage;
    private View.OnClickListener groupItemListener;
    private View.OnClickListener addListener;
    private View.OnClickListener deleteListener;
    /**
     * Runnables used on the main looper. recordTimeRunnable is first posted one second after
     * recording starts, and the paging methods remove autoCycleRunnable.
     */
    public Runnable recordTimeRunnable;
    public Runnable autoCycleRunnable;

    static {
        new Object();
        instance = null;
        // Loads the native library "angel" once, when the class is initialised; getRtspURL needs
        // it before its first call.
        System.loadLibrary("angel");
    }

    /**
     * Sizes every per-channel array at 24, the channel count that all loops here use. It also
     * builds the listeners and runnables that keep a reference to this activity.
     */
    public LiveViewAAO() {
        new Camera();
        liveCameras = new Camera[24];
        cameraStreams = new int[24];
        cameraFlags = new int[24];
        viewerMode = 0;
        layout = null;
        layout1 = null;
        layout4 = null;
        layout8 = null;
        layout12 = null;
        layout16 = null;
        layout24 = null;
        layoutChanged = false;
        selectedIndex = 0;
        isDrawerOpen = false;
        speakerMuted = true;
        isAudioEnabled = false;
        lastTouchTime = 0L;
        currentDisplay = null;
        lastPlayTime = 0L;
        retryFlags = new boolean[24];
        isFirstLaunch = true;
        recordingMode = new boolean[24];
        leavingToMenu = false;
        isNavigatingAway = false;
        googleRelayFlags = 0;
        camAuthFlags = 0;
        touchListeners = new ViewerTouchListener[24];
        clickListeners = new ViewerClickListener[24];
        longClickListeners = new ViewerDragListener[24];
        layoutFlags = new boolean[24];
        isSingleMode = true;
        mVisibleFlags = new boolean[24];
        mainHandler = new Handler(Looper.getMainLooper());
        recordStartTime = 0L;
        isRelayMode = true;
        isStopped = false;
        isToolbarShown = false;
        isMultiChannel = true;
        drawerLayout = null;
        drawerToggle = null;
        drawerList = null;
        groupNameInput = null;
        addGroupButton = null;
        orientation = 0;
        isDragging = false;
        isPaused = false;
        groupItems = new ArrayList<>();
        groupAdapter = null;
        cameraPage = 0;
        groupItemListener = new GroupItemClickListener(this);
        addListener = new AddCameraClickListener(this);
        deleteListener = new DeleteCameraClickListener(this);
        recordTimeRunnable = new PeriodicUpdateRunnable(this);
        autoCycleRunnable = new SnapshotRunnable2(this);
    }

    /**
     * Static accessors like this one take the activity as their first argument, so listener
     * classes can read and set its private fields; the setters return the value they stored.
     */
    public static boolean getDrawerOpen(LiveViewAAO aao) {
        return aao.isDrawerOpen;
    }

    public static boolean getFirstLaunch(LiveViewAAO aao) {
        return aao.isFirstLaunch;
    }

    public static GestureDetector getGestureDetector(LiveViewAAO aao) {
        return aao.gestureDetector;
    }

    public static PtzControlTask[] getPtzControllers(LiveViewAAO aao) {
        return aao.ptzControllers;
    }

    public static PageSwitchListener getLayoutListener(LiveViewAAO aao) {
        return aao.layoutListener;
    }

    public static boolean getToolbarShown(LiveViewAAO aao) {
        return aao.isToolbarShown;
    }

    public static ImageView getHideButton(LiveViewAAO aao) {
        return aao.hideButton;
    }

    public static boolean getMultiChannel(LiveViewAAO aao) {
        return aao.isMultiChannel;
    }

    public static ImageView getSnapshotButton(LiveViewAAO aao) {
        return aao.snapshotButton;
    }

    public static ImageView getRecordButton(LiveViewAAO aao) {
        return aao.recordButton;
    }

    public static ControlClickListener2 getRecordListener(LiveViewAAO aao) {
        return aao.recordListener;
    }

    public static ImageView getZoomButton(LiveViewAAO aao) {
        return aao.zoomButton;
    }

    public static int getViewerMode(LiveViewAAO aao) {
        return aao.viewerMode;
    }

    public static ImageView[] getCellViews(LiveViewAAO aao) {
        return aao.cellViews;
    }

    public static DigitalZoomClickListener getZoomListener(LiveViewAAO aao) {
        return aao.zoomListener;
    }

    public static ImageView getEventsButton(LiveViewAAO aao) {
        return aao.eventsButton;
    }

    public static EventSettingsClickListener getEventsListener(LiveViewAAO aao) {
        return aao.eventsListener;
    }

    public static boolean getSpeakerMuted(LiveViewAAO aao) {
        return aao.speakerMuted;
    }

    public static ImageView getSpeakerButton(LiveViewAAO aao) {
        return aao.speakerButton;
    }

    public static boolean getAudioEnabled(LiveViewAAO aao) {
        return aao.isAudioEnabled;
    }

    public static ImageView getMicButton(LiveViewAAO aao) {
        return aao.micButton;
    }

    public static MicToggleListener getMicListener(LiveViewAAO aao) {
        return aao.micListener;
    }

    public static SpeakerToggleListener getSpeakerListener(LiveViewAAO aao) {
        return aao.speakerListener;
    }

    public static AudioSender getLiveSession(LiveViewAAO aao) {
        return aao.liveSession;
    }

    public static RequestCameraCallback[] getRequestCameraCallbacks(LiveViewAAO aao) {
        return aao.requestCameraCallbacks;
    }

    public static RequestCameraTask[] getRequestCameraTasks(LiveViewAAO aao) {
        return aao.requestCameraTasks;
    }

    public static float setTouchX(LiveViewAAO aao, float x) {
        aao.touchX = x;
        return x;
    }

    /**
     * Stores a camera into channel index of both AppState and liveCameras. With persist, it also
     * writes the nid of every AppState camera as a JSON array to LiveCameras.props. Returns 0, or
     * -1 when any step throws; it is synchronized so two saves cannot interleave their writes.
     */
    private synchronized int saveLiveCamera(int index, Camera camera, boolean persist) {
        int result = 0;
        try {
            AppState appState = AppState.getInstance();
            appState.setCamera(index, camera);
            if (persist) {
                int nid = liveGroup.nid;
                // The key depends on the group: nid 1 uses "liveCameras", and any other nid n uses
                // "liveCameras" + n + "_0", for example "liveCameras7_0" for group 7. liveGroup
                // must be non-null here.
                String key = nid == 1 ? "liveCameras" : "liveCameras" + nid + "_0";
                JSONArray array = new JSONArray();
                // Empty slots are saved as -1 so that positions survive a reload. For example,
                // cameras with nids 5 and 9 in slots 0 and 2 give [5,-1,9,...].
                for (int i = 0; i < appState.cameras.length; i++) {
                    if (appState.cameras[i] == null) {
                        array.put(-1);
                    } else {
                        array.put(appState.cameras[i].nid);
                    }
                }
                Log.d("zzz", "save_live_cams: json=" + array.toString());
                MessageUtil messageUtil = new MessageUtil();
                messageUtil.putValue("LiveCameras.props", key, array.toString());
                messageUtil.commit("LiveCameras.props");
            }
            // Updated last, so a failure while saving leaves the local array unchanged.
            liveCameras[index] = camera;
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    /**
     * Sends one PTZ move for channel index. Returns -1 when the tap is throttled, when no
     * controller exists or when the channel has no camera. Returns 0 once the tap is accepted,
     * even if a later step throws and is only logged. With reversed, each arrow is swapped for its
     * opposite before use.
     */
    private int controlPtz(int index, ImageView view, boolean reversed) {
        int result = -1;
        // Ignore rapid repeated clicks unless enough of them have accumulated.
        if (pendingClicks >= 2 || System.currentTimeMillis() - lastClickTime >= 3000L) {
            // Example: a tap at t=0 is accepted; a second tap at t=1000 ms with pendingClicks 0
            // returns -1. After two incrementPendingClicks calls, a tap is accepted at once.
            try {
                if (ptzControllers[index] == null) {
                    return result;
                }
                Camera camera = getCamera(index);
                if (camera == null) {
                    return result;
                }
                // Swipe handlers pass reversed=true. A left swipe passes leftArrow, which becomes
                // rightArrow here and so issues moveDown, or moveDownFisheye for a fisheye camera.
                if (reversed) {
                    if (view == leftArrow) {
                        view = rightArrow;
                    } else if (view == rightArrow) {
                        view = leftArrow;
                    } else if (view == upArrow) {
                        view = downArrow;
                    } else if (view == downArrow) {
                        view = upArrow;
                    }
                }
                // Shows the tapped arrow and plays indicate_clicked on it as feedback before the
                // command goes out.
                view.setVisibility(0);
                view.startAnimation(AnimationUtils.loadAnimation(this,
                        getResources().getIdentifier("indicate_clicked", "anim", getPackageName())));
                // With defaultState 0, the channel's loading bar is flagged and shown, indexed by
                // channel, until something else hides it.
                if (ConnectionConfig.getInstance().defaultState == 0) {
                    layoutFlags[index] = true;
                    layout.loadingBars[index].setVisibility(0);
                }
                // Removes every callback pending on ptzHandler, including a ChannelHideTask from
                // an earlier tap, and then restarts the throttle window from now.
                ptzHandler.removeCallbacksAndMessages(null);
                pendingClicks = 0;
                lastClickTime = System.currentTimeMillis();
                ptzCallbacks[index].checkStatus(false);
                // The direction follows the arrow's identity. Cameras with fisheye type 1 get the
                // Fisheye variants of the same four commands.
                if (view == leftArrow) {
                    if (camera.getFisheyeType() == 1) {
                        ptzControllers[index].moveUpFisheye();
                    } else {
                        ptzControllers[index].moveUp();
                    }
                } else if (view == rightArrow) {
                    if (camera.getFisheyeType() == 1) {
                        ptzControllers[index].moveDownFisheye();
                    } else {
                        ptzControllers[index].moveDown();
                    }
                } else if (view == upArrow) {
                    if (camera.getFisheyeType() == 1) {
                        ptzControllers[index].moveLeftFisheye();
                    } else {
                        ptzControllers[index].moveLeft();
                    }
                } else if (view == downArrow) {
                    if (camera.getFisheyeType() == 1) {
                        ptzControllers[index].moveRightFisheye();
                    } else {
                        ptzControllers[index].moveRight();
                    }
                }
                // Channels in retry state get a ChannelHideTask 3 s later. The next accepted tap
                // removes it at the removeCallbacksAndMessages call above.
                if (retryFlags[index]) {
                    ptzHandler.postDelayed(new ChannelHideTask(this, index), 3000L);
                }
            } catch (Exception e) {
                Log.v("zzz_liveview", Log.getStackTraceString(e));
            }
            result = 0;
        }
        return result;
    }

    public static int setOrientation(LiveViewAAO aao, int orientation) {
        aao.orientation = orientation;
        return orientation;
    }

    /**
     * Returns dividend / divisor, with the arguments in that order: quotient(aao, 4, 10) is 2. A
     * divisor of 0 throws ArithmeticException.
     */
    public static int quotient(LiveViewAAO aao, int divisor, int dividend) {
        return dividend / divisor;
    }

    /**
     * Returns 0 without doing anything when maxChannels is 0, -1 for a null camera, and -100
     * unless the camera's connectionState is 2. Otherwise it builds an RTSP URL for the camera.
     */
    public static int playRtsp(LiveViewAAO aao, int index, Camera camera, int viewIndex, String resolution) {
        int result;
        if (ConnectionConfig.getInstance().maxChannels == 0) {
            result = 0;
        } else if (camera == null) {
            result = -1;
        } else if (camera.connectionState != 2) {
            result = -100;
        } else if (((VideoView) null).isPlaying()) {
            result = 0;
        } else {
            // The stream size follows the layout: the one-cell layout asks for "vga", and any grid
            // asks for "qqvga".
            String size = aao.layout.layoutMode == 1 ? "vga" : "qqvga";
            StringBuffer buffer = new StringBuffer("rtsp://");
            buffer.append(camera.host);
            buffer.append(":");
            buffer.append(String.valueOf(camera.rtspPort));
            buffer.append(getRtspURL(camera.model));
            // Model 1 appends sessionCount - 1, so a session count of 3 gives 2. Every other model
            // appends the size and "&audio=0".
            switch (camera.model) {
                case 1:
                    {
                        buffer.append(Integer.valueOf(camera.sessionCount - 1).toString());
                        break;
                    }
                default:
                    {
                        buffer.append(size);
                        buffer.append("&audio=0");
                        break;
                    }
            }
            Log.d("zzz_liveview", "play: " + buffer.toString() + ", vt=" + aao.viewerMode);
            ((VideoView) null).setVideoURI(Uri.parse(buffer.toString()));
            ((VideoView) null).start();
            result = 0;
        }
        return result;
    }

    /**
     * Static bridges to private methods. callControlPtz always passes reversed=false, so taps on
     * the arrows are never swapped.
     */
    public static int callSaveLiveCamera(LiveViewAAO aao, int index, Camera camera, boolean persist) {
        return aao.saveLiveCamera(index, camera, persist);
    }

    public static int callControlPtz(LiveViewAAO aao, int index, ImageView view) {
        return aao.controlPtz(index, view, false);
    }

    public static long setLastTouchTime(LiveViewAAO aao, long time) {
        aao.lastTouchTime = time;
        return time;
    }

    /**
     * Returns the on-screen row view for position when it is visible; otherwise it returns a fresh
     * view from the adapter that is not attached to the list. Example: first visible 10 with 5
     * children covers 10..14, so 12 returns child 2 and 20 asks the adapter.
     */
    public static View getListItemView(LiveViewAAO aao, int position, ListView view) {
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int lastVisiblePosition = view.getChildCount() + firstVisiblePosition - 1;
        return position >= firstVisiblePosition && position <= lastVisiblePosition
                ? view.getChildAt(position - firstVisiblePosition)
                : view.getAdapter().getView(position, null, view);
    }

    public static ImageView setFocusedView(LiveViewAAO aao, ImageView view) {
        aao.focusedView = view;
        return view;
    }

    public static MotionData setCurrentDisplay(LiveViewAAO aao, MotionData display) {
        aao.currentDisplay = display;
        return display;
    }

    /**
     * Returns its argument unchanged; passTime does the same for a long.
     */
    public static Snapshot passRequest(LiveViewAAO aao, Snapshot token) {
        return token;
    }

    /**
     * Handles a tap on channel index. In a multi-cell layout, a tap on another channel moves the
     * selection and rebuilds toolbar state. A tap on the selected channel, or any tap in the
     * one-cell layout, only updates the PTZ speed. Outside relay mode, every tap also keeps the
     * control bar shown.
     */
    public static void selectChannel(LiveViewAAO aao, int index, Camera camera) {
        // Each tap restarts the 5000 ms hide countdown. The show runnable and hide timer thread
        // start only when the bar is hidden, so repeated taps while it is visible just extend it.
        if (!aao.isRelayMode) {
            ControlBarAutoHider hider = aao.controlBarHider;
            hider.remainingMillis = 5000;
            if (!hider.visible) {
                new Handler(Looper.getMainLooper()).post(new ControlBarShowRunnable(hider));
                new Thread(new ControlBarHideTimer(hider)).start();
            }
        }
        // selectionIndicator is cleared and hidden first. Audio and recording are then stopped
        // while selectedIndex still names the old channel, because both act on selectedIndex.
        if (aao.selectedIndex != index && aao.layout.layoutMode >= 4) {
            aao.selectionIndicator.clearAnimation();
            aao.selectionIndicator.setVisibility(4);
            if (!aao.speakerMuted) {
                aao.speakerButton.callOnClick();
            }
            if (AppState.getInstance().isEnabledAt(aao.selectedIndex)) {
                aao.toggleRecording();
            }
            aao.selectedIndex = index;
            Log.v("zzz_liveview", "click 2");
            // Renderer slots are numbered 0..3, so the channel is index mod 4; for example, index
            // 6 puts focus on slot 2.
            int channel = aao.selectedIndex % 4;
            aao.renderer.focusedChannel = channel;
            // SpeakerState.selectedChannel is static and shared by all video tasks.
            SpeakerState.selectedChannel = aao.selectedIndex;
            aao.layout.getCameraMode(aao.selectedIndex);
            SpeakerState.selectedChannel = aao.selectedIndex;
            Log.v("zzz_liveview", "click 3");
            // Menu item visibility and the audio session follow the new channel.
            // pushCameraToSession reads selectedIndex, so it must run after the assignment above.
            aao.updateMenu(aao.selectedIndex);
            Log.v("zzz_liveview", "click 4");
            aao.pushCameraToSession(aao.selectedIndex);
            Log.v("zzz_liveview", "click 5");
            int selected = aao.selectedIndex;
            // itemMap is rebuilt from the new channel's hidden-button list, mapping each view to
            // itself.
            HashMap hidden = aao.layout.itemMap;
            hidden.clear();
            for (int i = 0; i < aao.hiddenButtonLists[selected].size(); i++) {
                hidden.put(aao.hiddenButtonLists[selected].get(i), aao.hiddenButtonLists[selected].get(i));
            }
            // With the toolbar shown it calls layout.getPadding(), otherwise
            // layout.getOverlayFlags(); startPlay makes the same choice after rebuilding itemMap.
            if (aao.isToolbarShown) {
                aao.layout.getPadding();
            } else {
                aao.layout.getOverlayFlags();
            }
            Log.v("zzz_liveview", "click 6");
            if (camera != null) {
                // Fisheye type 2 picks the toolbar icon from camera.offsetSeconds: 0 gives
                // fisheye_1o, 1 gives fisheye_1p and 2 gives fisheye_1r. Any other value keeps the
                // current icon.
                if (camera.getFisheyeType() == 2) {
                    switch (camera.offsetSeconds) {
                        case 0:
                            aao.layout.seventhCellView.setImageResource(aao.getResources()
                                    .getIdentifier("fisheye_1o", "drawable", aao.getPackageName()));
                            break;
                        case 1:
                            aao.layout.seventhCellView.setImageResource(aao.getResources()
                                    .getIdentifier("fisheye_1p", "drawable", aao.getPackageName()));
                            break;
                        case 2:
                            aao.layout.seventhCellView.setImageResource(aao.getResources()
                                    .getIdentifier("fisheye_1r", "drawable", aao.getPackageName()));
                            break;
                        default:
                            break;
                    }
                } else if (camera.getFisheyeType() == 1) {
                    // Fisheye type 1 reads Fisheye.DisplayMode, which defaults to "1O". "1R" and
                    // "1P" select their own icons, and any other value selects fisheye_1o.
                    String property = camera.loadSysProps().getProperty("Fisheye.DisplayMode", "1O");
                    if (property.equals("1R")) {
                        aao.layout.seventhCellView.setImageResource(aao.getResources()
                                .getIdentifier("fisheye_1r", "drawable", aao.getPackageName()));
                    } else if (property.equals("1P")) {
                        aao.layout.seventhCellView.setImageResource(aao.getResources()
                                .getIdentifier("fisheye_1p", "drawable", aao.getPackageName()));
                    } else {
                        property.equals("1O");
                        aao.layout.seventhCellView.setImageResource(aao.getResources()
                                .getIdentifier("fisheye_1o", "drawable", aao.getPackageName()));
                    }
                }
            }
        } else if (aao.ptzControllers[index] != null) {
            Camera ptzCamera = aao.ptzControllers[index].camera;
            if (ptzCamera != null) {
                // Fisheye type 1 continues only for display mode "1R". Other cameras need
                // defaultState 0 and a Properties.PTZ.PTZ value other than "no"; the comparison
                // ignores case, and a missing value counts as "no".
                if (ptzCamera.getFisheyeType() == 1) {
                    if (!camera.loadSysProps().getProperty("Fisheye.DisplayMode", "1O").equals("1R")) {
                        return;
                    }
                } else {
                    if (ConnectionConfig.getInstance().defaultState != 0) {
                        return;
                    }
                    Properties properties = ptzCamera.loadSysProps();
                    if (properties == null || properties.getProperty("Properties.PTZ.PTZ", "no").equalsIgnoreCase("no")) {
                        return;
                    }
                }
                aao.ptzControllers[index].speed = ConnectionConfig.getInstance().defaultThreshold;
            }
        }
    }

    /**
     * Asks for a group name in a dialog built from the editgroup layout. The EditText is kept in
     * groupNameInput so RenameClickListener can read it through getGroupNameInput, and Cancel goes
     * to CancelClickListener3. The window type is set before show() so it applies when the window
     * is added.
     */
    public static void showGroupNameDialog(LiveViewAAO aao, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aao);
        StringBuffer buffer = new StringBuffer(aao.getString(aao.getResources()
                .getIdentifier("enter_group_name", "string", aao.getPackageName())));
        builder.setTitle(aao.getString(aao.getResources()
                .getIdentifier("enter_group_name_title", "string", aao.getPackageName())));
        builder.setMessage(buffer);
        View view = LayoutInflater.from(aao)
                .inflate(aao.getResources().getIdentifier("editgroup", "layout", aao.getPackageName()), null);
        aao.groupNameInput = (EditText) view.findViewById(aao.getResources()
                .getIdentifier("editGroupEdit", "id", aao.getPackageName()));
        builder.setView(view);
        builder.setNegativeButton(aao.getString(aao.getResources()
                .getIdentifier("Cancel", "string", aao.getPackageName())), new CancelClickListener3(aao));
        builder.setPositiveButton(aao.getString(aao.getResources().getIdentifier("OK", "string", aao.getPackageName())),
                new RenameClickListener(aao));
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(2003);
        dialog.show();
    }

    /**
     * Integer division assigns indices to pages. With perPage 4, indices 5 and 7 are both on page
     * 1 (true), while 3 and 4 fall on pages 0 and 1 (false).
     */
    public static boolean isSamePage(LiveViewAAO aao, int index, int perPage, int other) {
        return index / perPage == other / perPage;
    }

    public static boolean setDragging(LiveViewAAO aao, boolean dragging) {
        aao.isDragging = dragging;
        return dragging;
    }

    public static SpeakerState[] getVideoTasks(LiveViewAAO aao) {
        return aao.videoTasks;
    }

    public static String[] getFisheyeInfoUrls(LiveViewAAO aao) {
        return aao.fisheyeInfoUrls;
    }

    public static boolean[] getRecordingMode(LiveViewAAO aao) {
        return aao.recordingMode;
    }

    public static Handler getMainHandler(LiveViewAAO aao) {
        return aao.mainHandler;
    }

    public static ImageView getFocusedView(LiveViewAAO aao) {
        return aao.focusedView;
    }

    public static boolean getAutoCycling(LiveViewAAO aao) {
        return aao.autoCycling;
    }

    public static int getGroupOrder(LiveViewAAO aao) {
        return aao.groupOrder;
    }

    public static GLSurfaceView getSurfaceView(LiveViewAAO aao) {
        return aao.surfaceView;
    }

    public static boolean getSingleMode(LiveViewAAO aao) {
        return aao.isSingleMode;
    }

    public static ControlBarAutoHider getControlBarHider(LiveViewAAO aao) {
        return aao.controlBarHider;
    }

    public static boolean[] getVisibleFlags(LiveViewAAO aao) {
        return aao.mVisibleFlags;
    }

    /**
     * Sets leavingToMenu before starting MainmenuActivity, so onPause in relay mode neither
     * finishes this activity nor releases ICE sessions. The menu button gets the click animation
     * and alpha 128 of 255 as feedback. Returns 0.
     */
    public static int openMainMenu(LiveViewAAO aao) {
        aao.leavingToMenu = true;
        Animation animation = AnimationUtils.loadAnimation(aao,
                aao.getResources().getIdentifier("indicate_clicked", "anim", aao.getPackageName()));
        aao.mainMenuButton.startAnimation(animation);
        aao.mainMenuButton.setAlpha(128);
        Intent intent = new Intent();
        intent.setFlags(67108864);
        intent.addFlags(536870912);
        intent.setClass(aao, MainmenuActivity.class);
        aao.startActivity(intent);
        return 0;
    }

    public static ImageView[] getMenuViews(LiveViewAAO aao) {
        return aao.menuViews;
    }

    public static MotionData getCurrentDisplay(LiveViewAAO aao) {
        return aao.currentDisplay;
    }

    public static AlertDialog getAlertDialog(LiveViewAAO aao) {
        return aao.alertDialog;
    }

    public static VideoQualityRequest[] getChannelEntries(LiveViewAAO aao) {
        return aao.channelEntries;
    }

    /**
     * Moves to the next channel in the one-cell layout, or to the next page in a grid, after
     * stopping any running auto cycle. When there is nothing further, the selection stays where it
     * is and the method still returns 0.
     */
    public static int nextPage(LiveViewAAO aao) {
        int lowMemoryCount = 12;
        if (aao.autoCycling) {
            aao.autoCycling = false;
            new Handler(Looper.getMainLooper()).removeCallbacks(aao.autoCycleRunnable);
        }
        switch (aao.layout.layoutMode) {
            case 1:
                {
                    AppState appState = AppState.getInstance();
                    int next;
                    // Find the next camera that can be shown.
                    for (next = aao.selectedIndex + 1; next < 24; next++) {
                        if (aao.liveCameras[next] != null) {
                            // Outside relay mode any filled slot qualifies. In relay mode the slot
                            // must also avoid the states that updateStatusTexts shows as INACTIVE,
                            // OFFLINE and WRONG_PASS; a slot with no SessionStatus always passes.
                            if (!aao.isRelayMode) {
                                break;
                            }
                            SessionStatus info = appState.getSlot(next);
                            if (aao.liveCameras[next] != null && (info == null || !appState.connected[next])
                                    && (info == null || info.directConn == 1 || appState.isSlotActive(next))
                                    && (info == null || info.authState != 2)) {
                                break;
                            }
                        }
                    }
                    // next reaches 24 when no later slot qualifies, and then nothing changes.
                    if (next < 24) {
                        // Speaker and recording are stopped for the old channel before
                        // selectedIndex moves, because both act on selectedIndex.
                        if (!aao.speakerMuted) {
                            aao.speakerButton.callOnClick();
                        }
                        if (appState.isEnabledAt(aao.selectedIndex)) {
                            aao.toggleRecording();
                        }
                        aao.selectedIndex = next;
                        String text;
                        if (aao.isRelayMode) {
                            // The relay toast is position/maxCameras, for example "3/4" for index
                            // 2 with 4 cameras. Otherwise it is the camera's altName plus
                            // position/total, where total is 12 when initDone is set and 24
                            // otherwise.
                            text = String.valueOf(aao.selectedIndex + 1) + "/" + String.valueOf(CameraGroup.maxCameras);
                        } else {
                            Camera camera = aao.liveCameras[aao.selectedIndex];
                            int total = !appState.initDone ? 24 : lowMemoryCount;
                            text = camera.altName + " " + String.valueOf(aao.selectedIndex + 1) + "/" + String.valueOf(total);
                        }
                        Toast.makeText(aao, text, 0).show();
                        aao.refreshChannel(aao.selectedIndex);
                        // Playback starts only if the channel's tasks are not already running;
                        // startPlay also skips running channels on its own.
                        if (!aao.mVisibleFlags[aao.selectedIndex]) {
                            aao.startPlay(aao.selectedIndex, "vga");
                        }
                        aao.updateMenu(next);
                        aao.pushCameraToSession(next);
                        aao.switchLayout(aao.layout.layoutMode);
                        // With layoutMode 1 the range is a single slot: index 6 gives channel 2,
                        // start 2/1*1 = 2 and end 3.
                        int channel = aao.selectedIndex % 4;
                        int start = channel / aao.layout.layoutMode * aao.layout.layoutMode;
                        int end = aao.layout.layoutMode + start;
                        aao.renderer.focusedChannel = channel;
                        aao.renderer.setChannelRange(start, end);
                        SpeakerState.selectedChannel = aao.selectedIndex;
                        HashMap hidden = aao.layout.itemMap;
                        hidden.clear();
                        for (int i = 0; i < aao.hiddenButtonLists[aao.selectedIndex].size(); i++) {
                            hidden.put(aao.hiddenButtonLists[aao.selectedIndex].get(i),
                                    aao.hiddenButtonLists[aao.selectedIndex].get(i));
                        }
                    }
                    break;
                }
            case 4:
            case 8:
            case 12:
            case 16:
                // Grid paging runs only outside relay mode with multi-channel on. With initDone
                // set, 12 cells already hold every channel, so the 12-cell layout does not page.
                if (!aao.isRelayMode && aao.isMultiChannel) {
                    AppState appState = AppState.getInstance();
                    if (appState.initDone && aao.layout.layoutMode == 12) {
                        break;
                    }
                    // page < --pageCount compares against the last page number. Example without
                    // initDone in the 4-cell layout: there are 6 pages (0..5); selectedIndex 9 is
                    // on page 2, so it becomes 13 and channels 12..15 are started.
                    int pageCount = getPageCount(aao.layout.layoutMode);
                    int perPage = aao.layout.layoutMode;
                    int page = aao.selectedIndex / perPage;
                    // Audio and recording of the old selection stop even when the last page is
                    // already showing and nothing moves.
                    if (!aao.speakerMuted) {
                        aao.speakerButton.callOnClick();
                    }
                    if (appState.isEnabledAt(aao.selectedIndex)) {
                        aao.toggleRecording();
                    }
                    if (page < --pageCount) {
                        aao.selectedIndex += aao.layout.layoutMode;
                        int total = !appState.initDone ? 24 : lowMemoryCount;
                        Toast.makeText(aao, aao.liveGroup.name + " " + String.valueOf(aao.selectedIndex + 1) + "/"
                                + String.valueOf(total), 0).show();
                        aao.refreshChannel(aao.selectedIndex);
                        // Every channel on the new page is started if idle, and its menu and audio
                        // binding are refreshed. The audio session ends up bound to the selected
                        // channel, because pushCameraToSession uses selectedIndex.
                        int channelIndex = aao.layout.layoutMode * (page + 1);
                        int lastIndex = aao.layout.layoutMode + channelIndex;
                        for (; channelIndex < lastIndex; channelIndex++) {
                            if (!aao.mVisibleFlags[channelIndex]) {
                                aao.startPlay(channelIndex, "vga");
                            }
                            aao.updateMenu(channelIndex);
                            aao.pushCameraToSession(channelIndex);
                        }
                        aao.switchLayout(aao.layout.layoutMode);
                        int channel = aao.selectedIndex % 4;
                        // Grid range example: channel 13 % 4 = 1, start 1/4*4 = 0 and end 4, so
                        // the renderer keeps all four slots.
                        int start = channel / aao.layout.layoutMode * aao.layout.layoutMode;
                        int end = aao.layout.layoutMode + start;
                        aao.renderer.focusedChannel = channel;
                        aao.renderer.setChannelRange(start, end);
                        SpeakerState.selectedChannel = aao.selectedIndex;
                        HashMap hidden = aao.layout.itemMap;
                        hidden.clear();
                        for (int i = 0; i < aao.hiddenButtonLists[aao.selectedIndex].size(); i++) {
                            hidden.put(aao.hiddenButtonLists[aao.selectedIndex].get(i),
                                    aao.hiddenButtonLists[aao.selectedIndex].get(i));
                        }
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Mirror of nextPage. It moves to the previous qualifying channel in the one-cell layout, or
     * to the previous page in a grid, after stopping auto cycling, and it always returns 0.
     */
    public static int previousPage(LiveViewAAO aao) {
        int lowMemoryCount = 12;
        if (aao.autoCycling) {
            aao.autoCycling = false;
            new Handler(Looper.getMainLooper()).removeCallbacks(aao.autoCycleRunnable);
        }
        switch (aao.layout.layoutMode) {
            case 1:
                {
                    int previous = aao.selectedIndex - 1;
                    AppState appState = AppState.getInstance();
                    // Find the previous camera that can be shown.
                    for (; previous >= 0; previous--) {
                        if (aao.liveCameras[previous] != null) {
                            if (!aao.isRelayMode) {
                                break;
                            }
                            SessionStatus info = appState.getSlot(previous);
                            if (aao.liveCameras[previous] != null && (info == null || !appState.connected[previous])
                                    && (info == null || info.directConn == 1 || appState.isSlotActive(previous))
                                    && (info == null || info.authState != 2)) {
                                break;
                            }
                        }
                    }
                    // previous drops below 0 when no earlier slot qualifies, and then the
                    // selection is unchanged.
                    if (previous >= 0) {
                        if (!aao.speakerMuted) {
                            aao.speakerButton.callOnClick();
                        }
                        if (appState.isEnabledAt(aao.selectedIndex)) {
                            aao.toggleRecording();
                        }
                        aao.selectedIndex = previous;
                        String text;
                        if (aao.isRelayMode) {
                            text = String.valueOf(aao.selectedIndex + 1) + "/" + String.valueOf(CameraGroup.maxCameras);
                        } else {
                            Camera camera = aao.liveCameras[aao.selectedIndex];
                            int total = !appState.initDone ? 24 : lowMemoryCount;
                            text = camera.altName + " " + String.valueOf(aao.selectedIndex + 1) + "/" + String.valueOf(total);
                        }
                        Toast.makeText(aao, text, 0).show();
                        aao.refreshChannel(aao.selectedIndex);
                        if (!aao.mVisibleFlags[aao.selectedIndex]) {
                            aao.startPlay(aao.selectedIndex, "vga");
                        }
                        aao.updateMenu(previous);
                        aao.pushCameraToSession(previous);
                        aao.switchLayout(aao.layout.layoutMode);
                        int channel = aao.selectedIndex % 4;
                        int start = channel / aao.layout.layoutMode * aao.layout.layoutMode;
                        int end = aao.layout.layoutMode + start;
                        aao.renderer.focusedChannel = channel;
                        aao.renderer.setChannelRange(start, end);
                        SpeakerState.selectedChannel = aao.selectedIndex;
                        HashMap hidden = aao.layout.itemMap;
                        hidden.clear();
                        for (int i = 0; i < aao.hiddenButtonLists[aao.selectedIndex].size(); i++) {
                            hidden.put(aao.hiddenButtonLists[aao.selectedIndex].get(i),
                                    aao.hiddenButtonLists[aao.selectedIndex].get(i));
                        }
                    }
                    break;
                }
            case 4:
            case 8:
            case 12:
            case 16:
                if (!aao.isRelayMode && aao.isMultiChannel) {
                    AppState appState = AppState.getInstance();
                    if (appState.initDone && aao.layout.layoutMode == 12) {
                        break;
                    }
                    getPageCount(aao.layout.layoutMode);
                    int perPage = aao.layout.layoutMode;
                    int page = aao.selectedIndex / perPage;
                    if (!aao.speakerMuted) {
                        aao.speakerButton.callOnClick();
                    }
                    if (appState.isEnabledAt(aao.selectedIndex)) {
                        aao.toggleRecording();
                    }
                    // Only page > 0 decides whether a previous page exists. Example in the 4-cell
                    // layout: selectedIndex 13 is on page 3, so it becomes 9 and channels 8..11
                    // are started. On page 0 nothing moves.
                    if (page > 0) {
                        aao.selectedIndex -= aao.layout.layoutMode;
                        int total = !appState.initDone ? 24 : lowMemoryCount;
                        Toast.makeText(aao, aao.liveGroup.name + " " + String.valueOf(aao.selectedIndex + 1) + "/"
                                + String.valueOf(total), 0).show();
                        aao.refreshChannel(aao.selectedIndex);
                        int channelIndex = aao.layout.layoutMode * (page - 1);
                        int lastIndex = aao.layout.layoutMode + channelIndex;
                        for (; channelIndex < lastIndex; channelIndex++) {
                            if (!aao.mVisibleFlags[channelIndex]) {
                                aao.startPlay(channelIndex, "vga");
                            }
                            aao.updateMenu(channelIndex);
                            aao.pushCameraToSession(channelIndex);
                        }
                        aao.switchLayout(aao.layout.layoutMode);
                        int channel = aao.selectedIndex % 4;
                        int start = channel / aao.layout.layoutMode * aao.layout.layoutMode;
                        int end = aao.layout.layoutMode + start;
                        aao.renderer.focusedChannel = channel;
                        aao.renderer.setChannelRange(start, end);
                        SpeakerState.selectedChannel = aao.selectedIndex;
                        HashMap hidden = aao.layout.itemMap;
                        hidden.clear();
                        for (int i = 0; i < aao.hiddenButtonLists[aao.selectedIndex].size(); i++) {
                            hidden.put(aao.hiddenButtonLists[aao.selectedIndex].get(i),
                                    aao.hiddenButtonLists[aao.selectedIndex].get(i));
                        }
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * A left swipe in the 1-cell or 4-cell layout sends a PTZ command for a PTZ camera: leftArrow
     * with reversed=true becomes rightArrow, which means moveDown. The selected channel must have
     * a camera, and the result of controlPtz is ignored.
     */
    public static int moveByLeftSwipe(LiveViewAAO aao) {
        Camera camera = aao.liveCameras[aao.selectedIndex];
        switch (aao.layout.layoutMode) {
            case 1:
            case 4:
                if (camera.hasPtz()) {
                    aao.controlPtz(aao.selectedIndex, aao.leftArrow, true);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * A right swipe passes rightArrow reversed, which becomes leftArrow and so issues moveUp. The
     * same layout and PTZ conditions apply as for the left swipe.
     */
    public static int moveByRightSwipe(LiveViewAAO aao) {
        Camera camera = aao.liveCameras[aao.selectedIndex];
        switch (aao.layout.layoutMode) {
            case 1:
            case 4:
                if (camera.hasPtz()) {
                    aao.controlPtz(aao.selectedIndex, aao.rightArrow, true);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public static ImageView getSelectionIndicator(LiveViewAAO aao) {
        return aao.selectionIndicator;
    }

    public static long getLastPlayTime(LiveViewAAO aao) {
        return aao.lastPlayTime;
    }

    public static boolean[] getRetryFlags(LiveViewAAO aao) {
        return aao.retryFlags;
    }

    /**
     * Post-increment: it returns the count from before the increase, so it gives 1 when
     * pendingClicks goes from 1 to 2.
     */
    public static int incrementPendingClicks(LiveViewAAO aao) {
        return aao.pendingClicks++;
    }

    public static int getPendingClicks(LiveViewAAO aao) {
        return aao.pendingClicks;
    }

    public static Handler getPtzHandler(LiveViewAAO aao) {
        return aao.ptzHandler;
    }

    public static HttpCgiTask[] getConfigTasks(LiveViewAAO aao) {
        return aao.configTasks;
    }

    public static MotionReceiveTask[] getMotionTasks(LiveViewAAO aao) {
        return aao.motionTasks;
    }

    public static int[] getCellColors(LiveViewAAO aao) {
        return aao.cellColors;
    }

    public static int[] getConfigRequested(LiveViewAAO aao) {
        return aao.configRequested;
    }

    public static AuthHttpTask[] getFisheyeInfoTasks(LiveViewAAO aao) {
        return aao.fisheyeInfoTasks;
    }

    public static FisheyeHandler2[] getFisheyeHandlers(LiveViewAAO aao) {
        return aao.fisheyeHandlers;
    }

    public static float setTouchY(LiveViewAAO aao, float y) {
        aao.touchY = y;
        return y;
    }

    public static int callUpdateMenu(LiveViewAAO aao, int index) {
        return aao.updateMenu(index);
    }

    public static long passTime(LiveViewAAO aao, long time) {
        return time;
    }

    /**
     * Confirms deletion of the group called name. The message is the delete_check text followed by
     * name and " ?". Cancel goes to DismissClickListener and OK to DeleteItemClickListener, and
     * the window type is set before show().
     */
    public static void showDeleteGroupDialog(LiveViewAAO aao, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aao);
        StringBuffer buffer = new StringBuffer(aao.getString(aao.getResources()
                .getIdentifier("delete_check", "string", aao.getPackageName())) + name + " ?");
        builder.setTitle(aao.getString(aao.getResources().getIdentifier("Delete", "string", aao.getPackageName())));
        builder.setMessage(buffer);
        builder.setNegativeButton(aao.getString(aao.getResources()
                .getIdentifier("Cancel", "string", aao.getPackageName())), new DismissClickListener(aao));
        builder.setPositiveButton(aao.getString(aao.getResources().getIdentifier("OK", "string", aao.getPackageName())),
                new DeleteItemClickListener(aao));
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(2003);
        dialog.show();
    }

    public static boolean getDragging(LiveViewAAO aao) {
        return aao.isDragging;
    }

    public static boolean setPaused(LiveViewAAO aao, boolean paused) {
        aao.isPaused = paused;
        return paused;
    }

    public static long setLastPlayTime(LiveViewAAO aao, long time) {
        aao.lastPlayTime = time;
        return time;
    }

    /**
     * getInstance and getCurrent both return the same static field.
     */
    public static LiveViewAAO getInstance() {
        return instance;
    }

    public static CameraGroup getLiveGroup(LiveViewAAO aao) {
        return aao.liveGroup;
    }

    public static void callRefreshChannel(LiveViewAAO aao, int index) {
        aao.refreshChannel(index);
    }

    /**
     * Ignores its argument and always clears layoutChanged, so the next focus gain arranges the
     * layout again.
     */
    public static boolean clearLayoutChanged(LiveViewAAO aao, boolean unused) {
        aao.layoutChanged = false;
        return false;
    }

    /**
     * Set before a layout switch that arranges the layout itself, so the next window focus gain
     * does not arrange it again.
     */
    public static boolean setLayoutChanged(LiveViewAAO aao, boolean changed) {
        aao.layoutChanged = changed;
        return changed;
    }

    public static long setRecordStartTime(LiveViewAAO aao, long time) {
        aao.recordStartTime = time;
        return time;
    }

    public static ArrayList getGroupItems(LiveViewAAO aao) {
        return aao.groupItems;
    }

    /**
     * Needs a current layout, because switchLayout first removes the views of the existing one.
     */
    public static void callSwitchLayout(LiveViewAAO aao, int mode) {
        aao.switchLayout(mode);
    }

    /**
     * Ignores its argument and always sets isNavigatingAway, so the next onPause keeps the
     * activity.
     */
    public static boolean markNavigatingAway(LiveViewAAO aao, boolean unused) {
        aao.isNavigatingAway = true;
        return true;
    }

    /**
     * Creates a group with an unused random id and a default name, registers it, and then adds a
     * drawer row and refreshes the adapter.
     */
    public static void addGroup(LiveViewAAO aao) {
        int nid;
        CameraGroup group;
        // Pick a random group id that is not in use yet.
        do {
            nid = Math.abs(new Random().nextInt());
            // The loop ends once findGroup returns a group that has not been created for that id;
            // that object is then reused as the new group.
            group = CameraGroup.findGroup(nid);
        } while (group.created);
        group.nid = nid;
        // The name counts from the number of groups before the add, so with 3 groups the new one
        // is "Group 4".
        String name = group.name = "Group " + String.valueOf(CameraGroup.getGroupCount() + 1);
        CameraGroup.addGroup(group);
        int groupNid = group.nid;
        aao.groupItems.add(new GroupItem(aao, groupNid, name));
        aao.groupAdapter.notifyDataSetChanged();
    }

    /**
     * Offers HD, MED and LOW, in that order. VideoQualityClickListener receives the channel index
     * and handles the tapped row, and Cancel is a neutral button with a no-op listener.
     */
    public static void showVideoQualityDialog(LiveViewAAO aao, int index) {
        String[] qualities = {aao.getString(aao.getResources().getIdentifier("HD_Quality", "string", aao.getPackageName())),
                aao.getString(aao.getResources().getIdentifier("MED_Quality", "string", aao.getPackageName())),
                aao.getString(aao.getResources().getIdentifier("LOW_Quality", "string", aao.getPackageName()))};
        AlertDialog.Builder builder = new AlertDialog.Builder(aao);
        builder.setTitle(aao.getString(aao.getResources()
                .getIdentifier("TEXT_ERR_CHG_VIDEO_QUALITY", "string", aao.getPackageName())));
        VideoQualityClickListener qualityListener = new VideoQualityClickListener(aao, index);
        NoOpClickListener2 cancelListener = new NoOpClickListener2(aao);
        builder.setItems(qualities, qualityListener);
        builder.setNeutralButton(aao.getString(aao.getResources()
                .getIdentifier("Cancel", "string", aao.getPackageName())), cancelListener);
        builder.show();
    }

    /**
     * True only when the slot has a SessionStatus with directConn 1; a missing slot counts as not
     * direct.
     */
    public static boolean isDirectConnected(int index) {
        SessionStatus info = AppState.getInstance().getSlot(index);
        return info != null && info.directConn == 1;
    }

    public static boolean setFirstLaunch(LiveViewAAO aao, boolean firstLaunch) {
        aao.isFirstLaunch = firstLaunch;
        return firstLaunch;
    }

    /**
     * Only stores the index; unlike selectChannel, it rebinds nothing.
     */
    public static int setSelectedIndex(LiveViewAAO aao, int index) {
        aao.selectedIndex = index;
        return index;
    }

    public static boolean getPaused(LiveViewAAO aao) {
        return aao.isPaused;
    }

    public static boolean setAutoCycling(LiveViewAAO aao, boolean cycling) {
        aao.autoCycling = cycling;
        return cycling;
    }

    public static LiveViewAAO getCurrent() {
        return instance;
    }

    /**
     * Closes the group drawer before the live view is relaunched for the picked group.
     */
    public static int prepareGroupSwitch(LiveViewAAO aao) {
        aao.drawerLayout.closeDrawers();
        return 0;
    }

    public static ListView getDrawerList(LiveViewAAO aao) {
        return aao.drawerList;
    }

    /**
     * Runs ScrollToCameraRunnable on a new thread on each call, so the caller is not blocked.
     */
    private void refreshChannel(int index) {
        new Thread(new ScrollToCameraRunnable(this, index)).start();
    }

    public static boolean setToolbarShown(LiveViewAAO aao, boolean shown) {
        aao.isToolbarShown = shown;
        return shown;
    }

    /**
     * Implemented in the native library loaded by the static block. It takes the camera model and
     * returns the RTSP path.
     */
    public static native String getRtspURL(int p0);

    /**
     * Shows or hides option items for channel index. Returns -1 before onCreateOptionsMenu has
     * stored the menu, or when anything throws, which is logged; returns 0 on success.
     */
    private int updateMenu(int index) {
        MenuItem timelineItem = null;
        int result;
        if (optionsMenu == null) {
            result = -1;
        } else {
            try {
                Properties properties;
                // A missing camera or missing properties fall back to an empty set, so the checks
                // below see every key as absent.
                if (liveCameras[index] == null) {
                    properties = new Properties();
                } else {
                    properties = liveCameras[index].loadSysProps();
                    if (properties == null) {
                        properties = new Properties();
                    }
                }
                String property = properties.getProperty("Storelay.recording");
                // The recording property counts as present when the key exists or when the slot's
                // storelayState is 1; the value "" only serves as a non-null marker. A null slot
                // throws here, and the method then returns -1.
                if (property == null && AppState.getInstance().getSlot(index).storelayState == 1) {
                    property = "";
                }
                MenuItem cloudPlaybackItem = null;
                MenuItem cloudRecItem = null;
                MenuItem youtubeItem = null;
                MenuItem audioItem = null;
                MenuItem imageItem = null;
                MenuItem eventRecItem = null;
                // Locates items by id. Ids that are absent from this menu stay null and are
                // skipped by the null checks below.
                for (int i = 0; i < optionsMenu.size(); i++) {
                    MenuItem menuItem = optionsMenu.getItem(i);
                    switch (menuItem.getItemId()) {
                        case 12:
                            eventRecItem = menuItem;
                            break;
                        case 13:
                            youtubeItem = menuItem;
                            break;
                        case 14:
                            cloudRecItem = menuItem;
                            break;
                        case 15:
                            cloudPlaybackItem = menuItem;
                            break;
                        case 16:
                            imageItem = menuItem;
                            break;
                        case 17:
                            audioItem = menuItem;
                            break;
                        case 19:
                            timelineItem = menuItem;
                            break;
                        default:
                            break;
                    }
                }
                // The item with id 19 is shown only for storage type 0 (the Storelay model, as
                // ConfigCloudAAO reads getModelCode).
                if (AppState.getInstance().getModelCode(index) == 0) {
                    timelineItem.setVisible(true);
                } else {
                    timelineItem.setVisible(false);
                }
                Camera camera = liveCameras[index];
                // Model 0 cameras show items 12, 16 and 17; other models and empty channels hide
                // them.
                if (camera != null && camera.model == 0) {
                    if (eventRecItem != null) {
                        eventRecItem.setVisible(true);
                    }
                    if (imageItem != null) {
                        imageItem.setVisible(true);
                    }
                    if (audioItem != null) {
                        audioItem.setVisible(true);
                    }
                } else {
                    if (eventRecItem != null) {
                        eventRecItem.setVisible(false);
                    }
                    if (imageItem != null) {
                        imageItem.setVisible(false);
                    }
                    if (audioItem != null) {
                        audioItem.setVisible(false);
                    }
                }
                // Items 13, 14 and 15 depend only on the recording property.
                if (property == null) {
                    if (youtubeItem != null) {
                        youtubeItem.setVisible(false);
                    }
                    if (cloudRecItem != null) {
                        cloudRecItem.setVisible(false);
                    }
                    if (cloudPlaybackItem != null) {
                        cloudPlaybackItem.setVisible(false);
                    }
                } else {
                    if (youtubeItem != null) {
                        youtubeItem.setVisible(true);
                    }
                    if (cloudRecItem != null) {
                        cloudRecItem.setVisible(true);
                    }
                    if (cloudPlaybackItem != null) {
                        cloudPlaybackItem.setVisible(true);
                    }
                }
                result = 0;
            } catch (Exception e) {
                Log.e("zzz_liveview", "after_focus: menu: e=" + Log.getStackTraceString(e));
                result = -1;
            }
        }
        return result;
    }

    public static View.OnClickListener getGroupItemListener(LiveViewAAO aao) {
        return aao.groupItemListener;
    }

    /**
     * Fills the group drawer with one GroupItem per CameraGroup, in order, and then binds the add
     * button and the adapter. onCreate runs it once, outside relay mode.
     */
    private void initDrawer() {
        int count = CameraGroup.getGroupCount();
        new CameraGroup();
        for (int i = 0; i < count; i++) {
            CameraGroup group = CameraGroup.getGroupAt(i);
            // Only the first group can set DEFAULT_NID, because after that it is no longer -1,
            // unless that group's nid is itself -1.
            if (CameraGroup.DEFAULT_NID == -1) {
                CameraGroup.DEFAULT_NID = group.nid;
            }
            String name = group.name;
            groupItems.add(new GroupItem(this, group.nid, name));
        }
        drawerList = (ListView) findViewById(getResources().getIdentifier("drawer_listview", "id", getPackageName()));
        addGroupButton = (ImageView) findViewById(getResources().getIdentifier("addBtn", "id", getPackageName()));
        addGroupButton.setOnClickListener(new AlphaClickListener(this));
        groupAdapter = new GroupListAdapter(this);
        drawerList.setAdapter(groupAdapter);
    }

    public static boolean setDrawerOpen(LiveViewAAO aao, boolean open) {
        aao.isDrawerOpen = open;
        return open;
    }

    /**
     * Stops every ICE tunnel held in AppState and ends the WebRTC session of each slot that had a
     * tunnel. References are cleared in AppState before stopping, so later lookups see null. Any
     * exception ends the loop silently and leaves later slots untouched. Returns 0.
     */
    private static int releaseIceSessions() {
        try {
            AppState appState = AppState.getInstance();
            for (int i = 0; i < 24; i++) {
                RequestServer tunnel = appState.getStream(i);
                if (tunnel != null) {
                    appState.setStream(i, null);
                    tunnel.stopServer();
                    WebRtcChannel session = appState.getCameraStatus(i);
                    if (session != null) {
                        appState.setCameraStatus(i, null);
                        session.endSession();
                    }
                }
            }
        } catch (Exception e) {}
        return 0;
    }

    /**
     * Rebinds the audio session after a selection change. Returns -1 for an index outside 0..23 or
     * an empty channel, else 0. The index is used only for the camera check and outside relay
     * mode; the relay paths bind the camera of selectedIndex.
     */
    private int pushCameraToSession(int index) {
        int result = -1;
        if (index >= 0 && index < 24) {
            Camera camera = liveCameras[index];
            if (camera != null) {
                // An active session is stopped before the camera changes and finished again after
                // channelId is set, so the switch happens between the two calls.
                if (isAudioEnabled) {
                    liveSession.stopTask();
                }
                if (isRelayMode) {
                    // Direct slots use the camera as stored; other slots use the ICE tunnel of the
                    // selected slot. Without a tunnel, the session keeps its old camera while
                    // channelId still moves.
                    if (isDirectConnected(selectedIndex)) {
                        liveSession.setCamera(camera);
                    } else {
                        RequestServer tunnel = AppState.getInstance().getStream(selectedIndex);
                        if (tunnel != null) {
                            // Route through the local ICE tunnel.
                            Camera tunnelCamera = new Camera();
                            tunnelCamera.copyFrom(liveCameras[selectedIndex]);
                            tunnelCamera.customHostSet = true;
                            tunnelCamera.setHost("127.0.0.1");
                            tunnelCamera.setPort(tunnel.port);
                            liveSession.setCamera(tunnelCamera);
                        }
                    }
                } else {
                    liveSession.setCamera(camera);
                }
                liveSession.channelId = selectedIndex;
                if (isAudioEnabled) {
                    liveSession.finishTask();
                }
                result = 0;
            }
        }
        return result;
    }

    public static EditText getGroupNameInput(LiveViewAAO aao) {
        return aao.groupNameInput;
    }

    public static boolean setSpeakerMuted(LiveViewAAO aao, boolean muted) {
        aao.speakerMuted = muted;
        return muted;
    }

    /**
     * Returns 1 when Wi-Fi is connected or connecting, else 0 when mobile data is, else -1. A
     * failed lookup leaves that state null, which counts as not connected. For example, mobile
     * connected with Wi-Fi disconnected gives 0.
     */
    private int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo.State mobileState = null;
        try {
            mobileState = manager.getNetworkInfo(0).getState();
        } catch (Exception e) {}
        NetworkInfo.State wifiState = null;
        try {
            wifiState = manager.getNetworkInfo(1).getState();
        } catch (Exception e) {}
        int type;
        if (mobileState != NetworkInfo.State.CONNECTED && mobileState != NetworkInfo.State.CONNECTING) {
            type = -1;
        } else {
            type = 0;
        }
        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            type = 1;
        }
        Log.d("zzz_liveview", "net_info: wifi=" + wifiState + ", mobile=" + mobileState + ", type=" + type);
        return type;
    }

    public static int getOrientation(LiveViewAAO aao) {
        return aao.orientation;
    }

    /**
     * Replaces the active layout with the one for mode, points the cached views and listeners at
     * it, and restores loading bars and colours. The old layout's views are removed first. Any
     * mode other than 4, 8, 12, 16 or 24 selects the one-cell layout.
     */
    private void switchLayout(int mode) {
        this.layout.removeViews();
        int offset;
        switch (mode) {
            case 4:
                this.layout = layout4;
                offset = 0;
                break;
            case 8:
                this.layout = null;
                offset = 0;
                break;
            case 12:
                this.layout = layout12;
                offset = 0;
                break;
            case 16:
                this.layout = null;
                offset = 0;
                break;
            case 24:
                this.layout = layout24;
                offset = 0;
                break;
            default:
                this.layout = layout1;
                offset = selectedIndex;
                break;
        }
        // offset is the first channel shown: the selected channel for one cell, or page * mode for
        // grids. Example: mode 4 with selectedIndex 6 gives page 1 and offset 4, so cell i reads
        // the flags of channel 4 + i.
        int perPage = this.layout.layoutMode;
        int page = selectedIndex / perPage;
        if (this.layout.layoutMode >= 4) {
            offset = this.layout.layoutMode * page;
        }
        // itemMap is rebuilt from the selected channel's hidden-button list, so the new layout
        // hides the same toolbar buttons.
        HashMap hidden = this.layout.itemMap;
        hidden.clear();
        for (int i = 0; i < hiddenButtonLists[selectedIndex].size(); i++) {
            hidden.put(hiddenButtonLists[selectedIndex].get(i), hiddenButtonLists[selectedIndex].get(i));
        }
        // Relay mode arranges the layout with getChannelType; otherwise setChannelEnabled applies
        // the selected channel's toolbar visibility.
        if (isRelayMode) {
            this.layout.getChannelType(selectedIndex);
        } else {
            this.layout.setChannelEnabled(selectedIndex, isToolbarShown);
        }
        updateStatusTexts();
        // Sub-icon i of the selected channel takes cellColors[i].
        ImageView[] borders = this.layout.subIcons[selectedIndex];
        for (int i = 0; i < borders.length; i++) {
            borders[i].setBackgroundColor(cellColors[i]);
        }
        // Cached views are re-read because each layout owns its own views, and controlPtz and
        // selectChannel compare against these references.
        cellViews = this.layout.centerImages;
        this.menuViews = this.layout.overlayViews;
        selectionIndicator = this.layout.snapshotView;
        leftArrow = this.layout.ptzUpView;
        rightArrow = this.layout.ptzDownView;
        upArrow = this.layout.ptzLeftView;
        downArrow = this.layout.ptzRightView;
        for (int i = 0; i < mode; i++) {
            Log.d("zzz_liveview", "pb" + i + "=" + layoutFlags[i]);
            if (this.layout.loadingBars[i] != null) {
                // A bar is shown only when it is flagged and the channel is not in retry. With
                // mode 1 the loop runs once and addresses bar offset, which is the selected
                // channel; grids address cell i. Example: mode 1 with selectedIndex 5 and i = 0
                // uses loadingBars[5].
                if (layoutFlags[i + offset] && !retryFlags[i + offset]) {
                    switch (this.layout.layoutMode) {
                        case 1:
                            this.layout.loadingBars[i + offset].setVisibility(0);
                            break;
                        case 4:
                        case 8:
                        case 12:
                        case 16:
                        case 24:
                            this.layout.loadingBars[i].setVisibility(0);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (this.layout.layoutMode) {
                        case 1:
                            this.layout.loadingBars[i + offset].setVisibility(8);
                            break;
                        case 4:
                        case 8:
                        case 12:
                        case 16:
                        case 24:
                            this.layout.loadingBars[i].setVisibility(8);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // All 24 cells are rebound, so each layout's view arrays must hold 24 entries. The menu
        // and quality listeners are created again for the new views.
        for (int i = 0; i < 24; i++) {
            ImageView view = cellViews[i];
            view.setOnTouchListener(touchListeners[i]);
            view.setOnClickListener(clickListeners[i]);
            view.setOnLongClickListener(longClickListeners[i]);
            menuClickListeners[i] = new MotionDialogClickListener(this, i);
            this.menuViews[i].setOnClickListener(menuClickListeners[i]);
            infoClickListeners[i] = new VideoQualityClickListener2(this, i);
            this.layout.qualityIcons[i].setOnClickListener(infoClickListeners[i]);
        }
        // Posted to the main looper, so RefreshLayoutRunnable runs after the current call
        // finishes.
        new Handler(Looper.getMainLooper()).post(new RefreshLayoutRunnable(this));
    }

    public static boolean setAudioEnabled(LiveViewAAO aao, boolean enabled) {
        aao.isAudioEnabled = enabled;
        return enabled;
    }

    /**
     * Number of pages for perPage cells: 12 / perPage when initDone is set, otherwise 24 /
     * perPage, by integer division. For example, 4 gives 3 or 6 pages, and 12 gives 1 or 2.
     */
    private static int getPageCount(int perPage) {
        return AppState.getInstance().initDone ? 12 / perPage : 24 / perPage;
    }

    public static AbstractViewerLayout getLayout(LiveViewAAO aao) {
        return aao.layout;
    }

    public static boolean clearSingleMode(LiveViewAAO aao, boolean unused) {
        aao.isSingleMode = false;
        return false;
    }

    public static boolean[] getLayoutFlags(LiveViewAAO aao) {
        return aao.layoutFlags;
    }

    public static ArrayList getCameraItems(LiveViewAAO aao) {
        return aao.cameraItems;
    }

    public static ListView getCameraListView(LiveViewAAO aao) {
        return aao.cameraListView;
    }

    public static DragStarter getDragHelper(LiveViewAAO aao) {
        return aao.dragHelper;
    }

    public static CameraItemListener getDragState(LiveViewAAO aao) {
        return aao.dragState;
    }

    public static boolean getRelayMode(LiveViewAAO aao) {
        return aao.isRelayMode;
    }

    public static int getSelectedIndex(LiveViewAAO aao) {
        return aao.selectedIndex;
    }

    public static Camera[] getLiveCameras(LiveViewAAO aao) {
        return aao.liveCameras;
    }

    public static long getLastTouchTime(LiveViewAAO aao) {
        return aao.lastTouchTime;
    }

    public static float getTouchY(LiveViewAAO aao) {
        return aao.touchY;
    }

    public static ImageView getLeftArrow(LiveViewAAO aao) {
        return aao.leftArrow;
    }

    public static ImageView getRightArrow(LiveViewAAO aao) {
        return aao.rightArrow;
    }

    public static float getTouchX(LiveViewAAO aao) {
        return aao.touchX;
    }

    public static ImageView getUpArrow(LiveViewAAO aao) {
        return aao.upArrow;
    }

    public static ImageView getDownArrow(LiveViewAAO aao) {
        return aao.downArrow;
    }

    /**
     * Stops all playback and the audio session once per stop cycle. isStopped turns later calls
     * into no-ops until onResume clears it, so both onPause and onDestroy can call this. The
     * static instance is cleared under the same lock that onResume uses, and the UI context is
     * cleared only if it is this activity. Always returns 0.
     */
    public int fcExitFinish() {
        Log.d("zzz_liveview", "rel_on_stop: val=" + isStopped);
        if (!isStopped) {
            synchronized (this) {
                instance = null;
            }
            if (AppState.getInstance().getUiContext() == this) {
                AppState.getInstance().setUiContext(null);
            }
            try {
                // The pool's releaseAll runs first; after that, each channel that has a camera
                // goes through stopPlay.
                RequestCameraTaskPool.getInstance().releaseAll();
                for (int i = 0; i < 24; i++) {
                    if (liveCameras[i] != null) {
                        stopPlay(i);
                    }
                }
                if (liveSession != null) {
                    liveSession.cancel();
                    liveSession = null;
                }
                if (cameraItems != null && cameraListView != null) {
                    cameraItems.clear();
                    ((CameraListAdapter) cameraListView.getAdapter()).notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Any exception is logged and isStopped is still set below, so the teardown is not
                // retried.
                Log.e("zzz_liveview", "LiveviewAAO 633 e=" + e);
            }
            isStopped = true;
        }
        return 0;
    }

    /**
     * Relaunches this activity on a new target. Layout 1 shows camera nid at position order within
     * the current group; layout 4 treats nid and order as a group id and group order. Other values
     * do nothing. Returns 0; onCreate reads these extras back.
     */
    public final int openViewer(int viewerLayout, int nid, int order, int unused) {
        switch (viewerLayout) {
            case 1:
                {
                    Intent intent = new Intent();
                    intent.setFlags(67108864);
                    intent.putExtra("cameraNID", nid);
                    intent.putExtra("cameraOrder", order);
                    intent.putExtra("groupNID", liveGroup.nid);
                    intent.putExtra("groupOrder", groupOrder);
                    intent.putExtra("viewerLayout", 1);
                    intent.setClass(this, LiveViewAAO.class);
                    startActivity(intent);
                    break;
                }
            case 4:
                {
                    Intent intent = new Intent();
                    intent.setFlags(67108864);
                    intent.putExtra("groupNID", nid);
                    intent.putExtra("groupOrder", order);
                    intent.putExtra("viewerLayout", 4);
                    intent.setClass(this, LiveViewAAO.class);
                    startActivity(intent);
                    break;
                }
            default:
                break;
        }
        return 0;
    }

    /**
     * Starts all tasks for one channel: video, PTZ, motion, system-property requests, and config
     * or fisheye info requests, plus its toolbar state. Returns -1 for an empty channel and 0
     * otherwise, including for a channel that is already running, where it does nothing. It is
     * synchronized with stopPlay and getCamera on this activity.
     */
    public final synchronized int startPlay(int index, String quality) {
        int result = 0;
        Log.v("zzz_liveview", "ch" + index + " start play liveCameras = " + liveCameras[index]
                + " isAlreadyStartTask = " + mVisibleFlags[index]);
        if (liveCameras[index] == null) {
            result = -1;
        } else if (!mVisibleFlags[index]) {
            // The channel is marked as running before any task is created, so a repeat call during
            // setup returns early.
            mVisibleFlags[index] = true;
            retryFlags[index] = false;
            // camera may be replaced by a tunnel copy below; liveCamera keeps the stored camera so
            // it can be copied from.
            Camera camera = liveCameras[index];
            Camera liveCamera = liveCameras[index];
            cameraStreams[index] = camera.sessionCount;
            cameraFlags[index] = 0;
            videoTasks[index] = new SpeakerState(quality, this.renderer, surfaceView, index);
            // Relay mode starts on transport 3 and switches to transport 1 with connectType 0 for
            // a direct slot.
            if (isRelayMode) {
                videoTasks[index].relayMode = true;
                AppState appState = AppState.getInstance();
                SessionStatus info = appState.getSlot(index);
                videoTasks[index].setTransport(3);
                if (info != null && info.directConn == 1) {
                    videoTasks[index].setTransport(1);
                    videoTasks[index].connectType = 0;
                    Log.d("zzz_liveview", "ch" + index + ": ct_direct");
                }
                if (AppState.isEnabled()) {
                    int preference = ConnectionConfig.getDirConnRecord(index);
                    if (info.directConn != 1 && preference != 1 && appState.isSlotActive(index)) {
                        // Play through the local ICE tunnel.
                        RequestServer tunnel = appState.getStream(index);
                        camera = new Camera();
                        camera.copyFrom(liveCamera);
                        camera.customHostSet = true;
                        camera.setHost("127.0.0.1");
                        camera.setPort(tunnel.port);
                        videoTasks[index].setTransport(1);
                        videoTasks[index].connectType = 1;
                        Log.d("zzz_liveview", "ch" + index + ": ct_ice");
                    } else {
                        videoTasks[index].setTransport(1);
                        videoTasks[index].connectType = 0;
                        Log.d("zzz_liveview", "ch" + index + ": ct_direct");
                    }
                }
            } else {
                // Outside relay mode, frames go to the channel's cell, index mod layoutMode, so
                // index 13 in the 12-cell layout uses cell 1. Layouts with more than 4 cells use
                // scale mode 1.
                videoTasks[index].targetView = cellViews[index % this.layout.layoutMode];
                if (this.layout.layoutMode > 4) {
                    videoTasks[index].setScaleMode(1);
                } else {
                    videoTasks[index].setScaleMode(0);
                }
            }
            int cell;
            // The cell used for the bar and title is index mod layoutMode in grids, so 6 in the
            // 4-cell layout is cell 2; in the one-cell layout it is the channel index itself.
            if (this.layout.layoutMode >= 4) {
                cell = index % this.layout.layoutMode;
            } else {
                cell = index;
            }
            ProgressBar bar = this.layout.loadingBars[cell];
            if (bar != null) {
                // Before AppState is ready, the bar is brought to the front, shown and flagged.
                // Once it is ready, the flag is cleared and the bar hidden when AppState is not
                // enabled and the channel's camAuthFlags bit is clear; index 3 tests bit value 8.
                // The one-cell layout keeps the bar of channel 0.
                if (AppState.isReady()) {
                    if (!AppState.isEnabled() && (camera == null || (camAuthFlags & 1 << index) == 0)) {
                        Log.v("zzz_liveview", "pb[" + index + "] = " + layoutFlags[index]);
                        layoutFlags[index] = false;
                        switch (this.layout.layoutMode) {
                            case 1:
                                if (index != 0) {
                                    bar.setVisibility(8);
                                }
                                break;
                            case 4:
                            case 8:
                                bar.setVisibility(8);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    bar.bringToFront();
                    bar.setVisibility(0);
                    layoutFlags[index] = true;
                }
            }
            TextView statusText = this.layout.titleTexts[cell];
            if (statusText != null) {
                statusText.setVisibility(8);
            }
            // The hidden-button list is rebuilt from the camera's properties. It hides the PTZ
            // button without PTZ; the dido button when inputs and outputs are both 0 or less, or
            // unparsable; the fisheye button when all three fisheye properties are "no"; and the
            // focus button without a focus-capable serial PTZ.
            this.hiddenButtonLists[index].clear();
            if (!camera.hasPtz()) {
                this.layout.setPtzIconVisible(index, false);
                this.hiddenButtonLists[index].add(this.layout.ninthCellView);
            } else {
                this.layout.setPtzIconVisible(index, true);
            }
            try {
                String inputs = camera.loadSysProps().getProperty("Input.NbrOfInputs", "0");
                String outputs = camera.loadSysProps().getProperty("Output.NbrOfOutputs", "0");
                // Example: inputs "0" with outputs "2" keep the dido button; a non-numeric value
                // throws and hides it through the catch.
                if (Integer.parseInt(inputs) <= 0 && Integer.parseInt(outputs) <= 0) {
                    this.hiddenButtonLists[index].add(this.layout.sixthCellView);
                }
            } catch (Exception e) {
                this.hiddenButtonLists[index].add(this.layout.sixthCellView);
            }
            String fisheye = camera.loadSysProps().getProperty("Properties.ImageSource.Fisheye", "no");
            String swFisheye = camera.loadSysProps().getProperty("Properties.ImageSource.SWFisheye", "no");
            String supportFec = camera.loadSysProps().getProperty("Properties.ImageSource.SupportFec", "no");
            Log.d("zzz_liveview", "sys_props: fisheye: val=" + fisheye + ", " + swFisheye + ", " + supportFec);
            if (fisheye.equalsIgnoreCase("no") && swFisheye.equalsIgnoreCase("no") && supportFec.equalsIgnoreCase("no")) {
                this.hiddenButtonLists[index].add(this.layout.seventhCellView);
            }
            camera.loadSysProps();
            String serialDriver = camera.sysProps.getProperty("PTZ.SerDrivers.Ser1Driver", "none");
            int hasFocus;
            // The focus button needs a serial driver other than "none" plus AutoFocus, Focus or
            // Zoom set to "yes"; any one of the three is enough.
            if (!MessageUtil.isEmpty(serialDriver) && !serialDriver.equalsIgnoreCase("none")) {
                if (camera.sysProps.getProperty("Properties.PTZ1.AutoFocus", "no").equalsIgnoreCase("yes")) {
                    hasFocus = 1;
                } else if (camera.sysProps.getProperty("Properties.PTZ1.Focus", "no").equalsIgnoreCase("yes")) {
                    hasFocus = 1;
                } else if (camera.sysProps.getProperty("Properties.PTZ1.Zoom", "no").equalsIgnoreCase("yes")) {
                    hasFocus = 1;
                } else {
                    hasFocus = 0;
                }
            } else {
                hasFocus = 0;
            }
            if (hasFocus == 0) {
                this.hiddenButtonLists[index].add(this.layout.eighthCellView);
            }
            // Only the selected channel pushes its list into itemMap and refreshes the toolbar.
            if (index == selectedIndex) {
                HashMap hidden = this.layout.itemMap;
                hidden.clear();
                for (int i = 0; i < this.hiddenButtonLists[index].size(); i++) {
                    hidden.put(this.hiddenButtonLists[index].get(i), this.hiddenButtonLists[index].get(i));
                }
                if (this.isToolbarShown) {
                    this.layout.getPadding();
                } else {
                    this.layout.getOverlayFlags();
                }
            }
            // Reset before the switch below decides whether a config request goes out for this
            // start.
            configRequested[index] = 0;
            SessionStatus info = AppState.getInstance().getSlot(index);
            // Outside relay mode every started slot counts as direct, which sends non-relay
            // channels down the config.cgi path below. In relay mode, a non-direct inactive slot
            // gets a FisheyeHandler2 here.
            if (!isRelayMode) {
                info.directConn = 1;
            }
            AppState appState = AppState.getInstance();
            if (isRelayMode && info.directConn != 1 && !appState.isSlotActive(index)) {
                fisheyeHandlers[index] = new FisheyeHandler2(this, index);
            }
            // Resolutions -1 and 2..5 need the image config list. Outside relay mode with a direct
            // connection, config.cgi is queried and FisheyeHandler handles the reply. Otherwise
            // only a fisheye handler is created, and in relay mode onResume sends the request.
            switch (camera.lastStatus) {
                case -1:
                case 2:
                case 3:
                case 4:
                case 5:
                    if (!isRelayMode) {
                        if (info.directConn == 1) {
                            configRequested[index] = 1;
                            String url = new StringBuffer("http://").append(camera.host).append(":")
                                    .append(Integer.toString(camera.port))
                                    .append("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye,Image.I0.Appearance2.Resolution,Image.I0.Appearance2.Compression,Image.I0.Appearance3.Resolution,Image.I0.Appearance3.Compression,Image.I0.RateControl2.MaxTargetBitrate,Image.I0.Appearance3.Name,Properties.ImageSource.SupportFec")
                                    .toString();
                            configTasks[index] = new HttpCgiTask(0);
                            configCallbacks[index] = new FisheyeHandler(this, this, index);
                            configTasks[index].handler = configCallbacks[index];
                            configTasks[index].camera = camera;
                            configTasks[index].setCredentials3(camera.username, camera.password);
                            configTasks[index].cgiUrl = url;
                            configTasks[index].mode = 101;
                            // In this non-relay path directConn was just set to 1, so the 15 s
                            // connect and read timeouts apply; the 5 s and 35 s pair is for
                            // tunnelled slots.
                            if (info.directConn != 1 && appState.isSlotActive(index)) {
                                configTasks[index].setConnectTimeout(5000);
                                configTasks[index].setReadTimeout(35000);
                            } else {
                                configTasks[index].setConnectTimeout(15000);
                                configTasks[index].setReadTimeout(15000);
                            }
                            configTasks[index].begin();
                            break;
                        }
                        fisheyeHandlers[index] = new FisheyeHandler2(this, index);
                    }
                    break;
                case 1:
                    // lastStatus 1 with a direct slot asks fisheyectrl.cgi for fisheye info and
                    // routes the reply to a new FisheyeHandler2; otherwise only the handler is
                    // created.
                    if (info != null && info.directConn == 1) {
                        StringBuffer buffer = new StringBuffer("http://").append(camera.host).append(":")
                                .append(Integer.toString(camera.port)).append("/fisheyectrl.cgi?action=getinfo");
                        fisheyeInfoUrls[index] = buffer.toString();
                        fisheyeInfoTasks[index] = new AuthHttpTask();
                        fisheyeHandlers[index] = new FisheyeHandler2(this, index);
                        fisheyeInfoTasks[index].handler = fisheyeHandlers[index];
                        fisheyeInfoTasks[index].setCredentials2(camera.username, camera.password);
                        fisheyeInfoTasks[index].url = fisheyeInfoUrls[index];
                        fisheyeInfoTasks[index].begin();
                        break;
                    }
                    fisheyeHandlers[index] = new FisheyeHandler2(this, index);
                    break;
                default:
                    fisheyeHandlers[index] = new FisheyeHandler2(this, index);
                    break;
            }
            // Fisheye type 2 forces offsetSeconds to 2, sets renderer source 2 for slot index mod
            // 4 and uses the 1r icon. Type 1 picks its icon from Fisheye.DisplayMode. Other
            // cameras disable their renderer slot, so index 5 disables slot 1.
            if (camera.getFisheyeType() == 2) {
                camera.offsetSeconds = 2;
                this.renderer.setChannelSource(index % 4, 2);
                this.layout.seventhCellView.setImageResource(getResources().getIdentifier("fisheye_1r", "drawable", getPackageName()));
            } else if (camera.getFisheyeType() == 1) {
                String displayMode = camera.loadSysProps().getProperty("Fisheye.DisplayMode", "1O");
                if (displayMode.equals("1R")) {
                    this.layout.seventhCellView.setImageResource(getResources().getIdentifier("fisheye_1r", "drawable", getPackageName()));
                } else if (displayMode.equals("1P")) {
                    this.layout.seventhCellView.setImageResource(getResources().getIdentifier("fisheye_1p", "drawable", getPackageName()));
                } else {
                    displayMode.equals("1O");
                    this.layout.seventhCellView.setImageResource(getResources().getIdentifier("fisheye_1o", "drawable", getPackageName()));
                }
            } else {
                this.renderer.channelEnabled[index % 4] = false;
            }
            // The channel's sub-icons return to the default border colour, which onResume also
            // puts into cellColors.
            ImageView[] borders = this.layout.subIcons[index];
            for (int i = 0; i < borders.length; i++) {
                borders[i].setBackgroundColor(-3355444);
            }
            // Callbacks and the fisheye handler are attached to the video task before setCamera
            // and start are called.
            videoCallbacks[index] = new ChannelHandler(this, index);
            videoTasks[index].videoCallback = videoCallbacks[index];
            videoTasks[index].fisheyeHandler = fisheyeHandlers[index];
            videoTasks[index].setCamera(camera);
            Log.d("zzz_liveview", "lv: start_play: cam=" + camera);
            channelWatchers[index] = new CellColorHandler(this, index);
            Log.v("zzz_liveview", "ch" + index + ": lv: 530: dips=" + camera.dipsId + ", rsln=" + camera.lastStatus);
            // The resolution follows lastStatus: 0 gives vga 640x480, 1 gives 1280x1024, and 2..5
            // give the square sizes 1920, 1280, 640 and 320. -1 and other values keep the task's
            // default.
            switch (camera.lastStatus) {
                case 0:
                    videoTasks[index].setResolution("vga", 640, 480);
                    break;
                case 1:
                    videoTasks[index].setResolution("1280x1024", 1280, 1024);
                    break;
                case 2:
                    videoTasks[index].setResolution("1920x1920", 1920, 1920);
                    break;
                case 3:
                    videoTasks[index].setResolution("1280x1280", 1280, 1280);
                    break;
                case 4:
                    videoTasks[index].setResolution("640x640", 640, 640);
                    break;
                case 5:
                    videoTasks[index].setResolution("320x320", 320, 320);
                    break;
                default:
                    break;
            }
            // maxChannels 0 forces transport 2. Otherwise relay mode keeps the transport chosen
            // above and only logs it, non-relay mode uses transport 1, and the layout's status
            // colour is updated from the transport.
            switch (ConnectionConfig.getInstance().maxChannels) {
                case 0:
                    {
                        videoTasks[index].setTransport(2);
                        break;
                    }
                default:
                    {
                        if (isRelayMode) {
                            switch (videoTasks[index].transport) {
                                case 1:
                                    {
                                        Log.d("zzz_liveview", "ch" + index + ": direct");
                                        break;
                                    }
                                case 3:
                                    {
                                        Log.d("zzz_liveview", "ch" + index + ": relay");
                                        break;
                                    }
                                case 6:
                                    {
                                        Log.d("zzz_liveview", "ch" + index + ": owr");
                                        break;
                                    }
                                default:
                                    break;
                            }
                        } else {
                            videoTasks[index].setTransport(1);
                        }
                        this.layout.updateStatusColor(index, videoTasks[index].transport);
                        break;
                    }
            }
            // After a config request the video task waits 4000 ms outside relay mode and starts at
            // once in relay mode; without a request, startDelay is left as it is.
            if (configRequested[index] == 1) {
                if (isRelayMode) {
                    videoTasks[index].startDelay = 0;
                } else {
                    videoTasks[index].startDelay = 4000;
                }
            }
            videoTasks[index].start();
            Log.d("zzz_liveview", "ch" + index + ": rcv_vid_task=" + videoTasks[index]);
            // A PTZ controller is created and begun for every channel, whether it has PTZ or not;
            // ptzHandler is created once and shared.
            ptzCallbacks[index] = new CameraFetchHandler(this, index);
            ptzControllers[index] = new PtzControlTask();
            ptzControllers[index].responseHandler2 = ptzCallbacks[index];
            ptzControllers[index].setCamera(camera, index);
            ptzControllers[index].begin();
            if (ptzHandler == null) {
                ptzHandler = new Handler(Looper.getMainLooper());
            }
            // The motion task uses the motion CGI path from Camera, and resumeTask is called
            // before begin.
            motionTasks[index] = new MotionReceiveTask(Camera.getMotionCGI());
            motionCallbacks[index] = new MotionDetectedHandler(this, index);
            motionTasks[index].handler = motionCallbacks[index];
            motionTasks[index].setCamera(camera);
            motionTasks[index].resumeTask();
            motionTasks[index].begin();
            requestCameraTasks[index] = RequestCameraTaskPool.getInstance().create();
            requestCameraTasks[index].setCamera(camera);
            // The long read timeouts are set only for slots reached through an active tunnel
            // rather than directly.
            if (info.directConn != 1 && appState.isSlotActive(index)) {
                requestCameraTasks[index].setConnectTimeout(5000);
                requestCameraTasks[index].setReadTimeout(35000);
            }
            Log.d("zzz_liveview", "start_play: req_cam_task: cam=" + camera.host + ":" + camera.port);
            requestCameraTasks[index].begin();
            sysPropsCallbacks[index] = new CameraCallbackHandler(this, index);
            // The callback wraps the task and the sys-props handler; requestSysProps reports to
            // it.
            requestCameraCallbacks[index] = new RequestCameraCallback(this, index,
                    requestCameraTasks[index], sysPropsCallbacks[index]);
            // Cached system properties are reused only outside relay mode; relay mode always asks
            // the camera again.
            if (camera.hasSysProps() && !isRelayMode) {
                Log.d("zzz_liveview", "ch" + index + ": existed sys props.");
                camera.loadSysProps();
            } else {
                Log.d("zzz_liveview", "ch" + index + ": request sys props.");
                requestCameraTasks[index].requestSysProps(requestCameraCallbacks[index]);
            }
        }
        return result;
    }

    /**
     * Returns null for an empty channel or an index outside the array, because the lookup's
     * exception is swallowed.
     */
    public final synchronized Camera getCamera(int index) {
        Camera camera = null;
        try {
            camera = liveCameras[index];
        } catch (Exception e) {}
        return camera;
    }

    /**
     * Replaces the drawer rows in place and refreshes the adapter; groupAdapter must already
     * exist, which initDrawer ensures.
     */
    public final void setGroupItems(ArrayList list) {
        groupItems.clear();
        groupItems.addAll(list);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Sets each visible cell's title text and status icons from its channel's state. The one-cell
     * layout checks the selected channel, and grids check each cell on the selected channel's
     * page. Always returns 0.
     */
    public final int updateStatusTexts() {
        switch (layout.layoutMode) {
            case 1:
                {
                    TextView view = layout.titleTexts[this.selectedIndex];
                    if (view != null) {
                        AppState appState = AppState.getInstance();
                        SessionStatus info = appState.getSlot(this.selectedIndex);
                        // Single-cell order: NO_CAMERA, INACTIVE, OFFLINE, WRONG_PASS,
                        // UNSUPORT_FORMAT, FAILED_FORMAT, then the normal state. The last four end
                        // with break, but NO_CAMERA and INACTIVE do not, so the checks after them
                        // still run and can replace their text and visibility.
                        if (liveCameras[this.selectedIndex] == null) {
                            view.setText(getString(getResources().getIdentifier("NO_CAMERA", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[this.selectedIndex].setVisibility(4);
                            layout.qualityIcons[this.selectedIndex].setVisibility(4);
                            renderer.setBitmapOn(this.selectedIndex, false);
                        } else if (info != null) {
                            int selected = this.selectedIndex;
                            if (appState.connected[selected]) {
                                view.setText(getString(getResources()
                                        .getIdentifier("INACTIVE", "string", getPackageName())));
                                view.setVisibility(0);
                                view.bringToFront();
                                layout.statusViews[this.selectedIndex].setVisibility(4);
                                layout.qualityIcons[this.selectedIndex].setVisibility(4);
                                renderer.setBitmapOn(this.selectedIndex, false);
                            }
                        }
                        if (info != null && info.directConn != 1 && !appState.isSlotActive(this.selectedIndex)) {
                            view.setText(getString(getResources().getIdentifier("OFFLINE", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[this.selectedIndex].setVisibility(4);
                            layout.qualityIcons[this.selectedIndex].setVisibility(4);
                            renderer.setBitmapOn(this.selectedIndex, false);
                            break;
                        }
                        if (info != null && info.authState == 2) {
                            view.setText(getString(getResources()
                                    .getIdentifier("WRONG_PASS", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[this.selectedIndex].setVisibility(4);
                            layout.qualityIcons[this.selectedIndex].setVisibility(4);
                            renderer.setBitmapOn(this.selectedIndex, false);
                            break;
                        }
                        // Format states 2 and 1 also clear the channel's loading flag and hide its
                        // bar.
                        if (info != null && info.formatState == 2) {
                            view.setText(getString(getResources()
                                    .getIdentifier("UNSUPORT_FORMAT", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[this.selectedIndex].setVisibility(4);
                            layout.qualityIcons[this.selectedIndex].setVisibility(4);
                            layoutFlags[this.selectedIndex] = false;
                            layout.loadingBars[this.selectedIndex].setVisibility(8);
                            renderer.setBitmapOn(this.selectedIndex, false);
                            break;
                        }
                        if (info != null && info.formatState == 1) {
                            view.setText(getString(getResources()
                                    .getIdentifier("FAILED_FORMAT", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[this.selectedIndex].setVisibility(4);
                            layout.qualityIcons[this.selectedIndex].setVisibility(4);
                            layoutFlags[this.selectedIndex] = false;
                            layout.loadingBars[this.selectedIndex].setVisibility(8);
                            renderer.setBitmapOn(this.selectedIndex, false);
                            break;
                        }
                        // No error state: the text is hidden, the status and quality icons are
                        // shown, and the renderer's bitmap is turned on.
                        view.setVisibility(4);
                        layout.statusViews[this.selectedIndex].setVisibility(0);
                        layout.qualityIcons[this.selectedIndex].setVisibility(0);
                        renderer.setBitmapOn(this.selectedIndex, true);
                    }
                    break;
                }
            case 4:
            case 8:
            case 12:
            case 16:
            case 24:
                // Cell i shows channel page * layoutMode + i; the 4-cell layout with selectedIndex
                // 6 maps cells 0..3 to channels 4..7. Here else-if makes the first matching state
                // win.
                for (int i = 0; i < layout.layoutMode; i++) {
                    getPageCount(layout.layoutMode);
                    int perPage = layout.layoutMode;
                    int channel = this.selectedIndex / perPage * layout.layoutMode + i;
                    TextView view = layout.titleTexts[i];
                    if (view != null) {
                        AppState appState = AppState.getInstance();
                        SessionStatus info = appState.getSlot(channel);
                        Log.d("zzz_liveview", "lv" + i + ": cam=" + liveCameras[channel]);
                        Log.d("zzz_liveview",
                                "ch" + i + " cam_conn_info.directConn = " + info.directConn
                                + " app_ctx.isSlotActive(i) = " + appState.isSlotActive(i));
                        if (liveCameras[channel] == null) {
                            view.setText(getString(getResources().getIdentifier("NO_CAMERA", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[i].setVisibility(4);
                            layout.qualityIcons[i].setVisibility(4);
                            renderer.setBitmapOn(i, false);
                        } else if (info != null && appState.connected[channel]) {
                            view.setText(getString(getResources().getIdentifier("INACTIVE", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[i].setVisibility(4);
                            layout.qualityIcons[i].setVisibility(4);
                            renderer.setBitmapOn(i, false);
                        } else if (info != null && info.directConn != 1 && !appState.isSlotActive(channel)) {
                            Log.d("zzz_liveview", "ch" + i + " directConn = " + info.directConn
                                    + " isIceConnected = " + appState.isSlotActive(channel));
                            view.setText(getString(getResources().getIdentifier("OFFLINE", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[i].setVisibility(4);
                            layout.qualityIcons[i].setVisibility(4);
                            renderer.setBitmapOn(i, false);
                        } else if (info != null && info.authState == 2) {
                            view.setText(getString(getResources()
                                    .getIdentifier("WRONG_PASS", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[i].setVisibility(4);
                            layout.qualityIcons[i].setVisibility(4);
                            renderer.setBitmapOn(i, false);
                        } else if (info != null && info.formatState == 2) {
                            view.setText(getString(getResources()
                                    .getIdentifier("UNSUPORT_FORMAT", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[i].setVisibility(4);
                            layout.qualityIcons[i].setVisibility(4);
                            layoutFlags[channel] = false;
                            layout.loadingBars[i].setVisibility(8);
                            renderer.setBitmapOn(i, false);
                        } else if (info != null && info.formatState == 1) {
                            view.setText(getString(getResources()
                                    .getIdentifier("FAILED_FORMAT", "string", getPackageName())));
                            view.setVisibility(0);
                            view.bringToFront();
                            layout.statusViews[i].setVisibility(4);
                            layout.qualityIcons[i].setVisibility(4);
                            layoutFlags[channel] = false;
                            layout.loadingBars[i].setVisibility(8);
                            renderer.setBitmapOn(i, false);
                        } else {
                            view.setVisibility(4);
                            ImageView statusIcon = layout.statusViews[i];
                            statusIcon.setVisibility(0);
                            // The quality icon copies the status colour when it is the value
                            // -65536; otherwise it takes getStatusColor for the channel.
                            int statusColor = layout.getChannelColor(channel);
                            statusIcon.setBackgroundColor(statusColor);
                            ImageView qualityIcon = layout.qualityIcons[i];
                            qualityIcon.setVisibility(0);
                            if (statusColor == -65536) {
                                qualityIcon.setBackgroundColor(-65536);
                            } else {
                                qualityIcon.setBackgroundColor(layout.getStatusColor(channel, -1));
                            }
                            renderer.setBitmapOn(i, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public final CellColorHandler getChannelWatcher(int index) {
        CellColorHandler watcher = null;
        try {
            watcher = channelWatchers[index];
        } catch (Exception e) {}
        return watcher;
    }

    /**
     * Returns -1 when the channel has no camera or the index is out of range, 1 when no video task
     * exists yet, and otherwise the task's transport.
     */
    public final int getTransportType(int index) {
        Camera camera = null;
        try {
            camera = liveCameras[index];
        } catch (Exception e) {}
        return camera == null ? -1 : videoTasks[index] == null ? 1 : videoTasks[index].transport;
    }

    /**
     * Replaces the audio session with a new AudioSender bound to the selected channel and begins
     * it. An existing session is cancelled first, and a video task that plays audio on that
     * channel is asked to stop. Exceptions are logged; always returns 0.
     */
    public final int startLiveSession() {
        try {
            if (liveSession != null) {
                liveSession.cancel();
            }
            liveSession = new AudioSender();
            if (videoTasks[selectedIndex] != null && videoTasks[selectedIndex].audioPlayer != null) {
                videoTasks[selectedIndex].audioStopRequested = true;
            }
            if (isRelayMode) {
                if (isDirectConnected(selectedIndex)) {
                    liveSession.setCamera(liveCameras[selectedIndex]);
                } else {
                    RequestServer tunnel = AppState.getInstance().getStream(selectedIndex);
                    if (tunnel != null) {
                        Camera camera = new Camera();
                        camera.copyFrom(liveCameras[selectedIndex]);
                        camera.customHostSet = true;
                        camera.setHost("127.0.0.1");
                        camera.setPort(tunnel.port);
                        liveSession.setCamera(camera);
                    }
                }
            } else {
                liveSession.setCamera(liveCameras[selectedIndex]);
            }
            liveSession.channelId = selectedIndex;
            liveSession.begin();
            // With audio enabled, the new session is paused right after begin.
            if (isAudioEnabled) {
                liveSession.pauseTask();
            }
        } catch (Exception e) {
            Log.e("zzz_liveview", "lv: 580, e=" + Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Returns -1 for an empty channel; otherwise it reads the video task's connectType with no
     * fallback, so the channel must already have been started.
     */
    public final int getConnectType(int index) {
        Camera camera = null;
        try {
            camera = liveCameras[index];
        } catch (Exception e) {}
        return camera == null ? -1 : videoTasks[index].connectType;
    }

    /**
     * Shows the elapsed recording time as mm:ss in recTimeLbl. For example, 125 s gives "02:05",
     * and a start time of -1 shows "00:00". Minutes are not capped, so 6000 s gives "100:00".
     */
    public final void updateRecordTime() {
        long seconds = (System.currentTimeMillis() - recordStartTime) / 1000L;
        if (recordStartTime < 0L) {
            seconds = 0L;
        }
        TextView view = (TextView) findViewById(getResources().getIdentifier("recTimeLbl", "id", getPackageName()));
        if (view != null) {
            view.setText(String.format("%02d:%02d", Long.valueOf(seconds / 60L), Long.valueOf(seconds % 60L)));
        }
    }

    /**
     * Starts or stops recording on the selected channel and flips AppState's enabled flag. Returns
     * -1 with a toast when the channel has no camera, else 0. Outside relay mode it also retitles
     * menu item 9, so the options menu must exist; in both modes the channel's video task must
     * exist.
     */
    public final int toggleRecording() {
        int result;
        if (liveCameras[selectedIndex] == null) {
            Toast.makeText(this,
                    getString(getResources().getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())),
                    1).show();
            result = -1;
        } else {
            AppState appState = AppState.getInstance();
            MenuItem item;
            if (!isRelayMode) {
                item = optionsMenu.findItem(9);
            } else {
                item = null;
            }
            if (appState.isEnabledAt(selectedIndex)) {
                if (!isRelayMode) {
                    item.setTitle(getResources().getIdentifier("Start_Record", "string", getPackageName()));
                }
                videoTasks[selectedIndex].stopRecording();
                appState.setEnabled(selectedIndex, false);
                // Stopping removes every callback on mainHandler, which ends the periodic
                // recording-time updates.
                mainHandler.removeCallbacksAndMessages(null);
                this.layout.setRecBlockVisible(selectedIndex, false);
            } else {
                if (!isRelayMode) {
                    item.setTitle(getResources().getIdentifier("Stop_Recording", "string", getPackageName()));
                }
                videoTasks[selectedIndex].startRecording();
                appState.setEnabled(selectedIndex, true);
                // The timer starts from now only when the channel has its retry flag; otherwise -1
                // keeps the display at 00:00.
                if (retryFlags[selectedIndex]) {
                    recordStartTime = System.currentTimeMillis();
                } else {
                    recordStartTime = -1L;
                }
                this.layout.setRecBlockVisible(selectedIndex, true);
                // The first timer tick comes one second after recording starts.
                mainHandler.postDelayed(this.recordTimeRunnable, 1000L);
            }
            result = 0;
        }
        return result;
    }

    /**
     * Stops every task of one channel and resets its cell. Returns -1 for an index outside 0..23
     * or an empty channel, and 0 otherwise; a channel that is not running is left as it is. It is
     * synchronized with startPlay.
     */
    public final synchronized int stopPlay(int index) {
        int result = -1;
        if (index >= 0 && index < 24 && liveCameras[index] != null) {
            if (mVisibleFlags[index]) {
                try {
                    // The loop covers only the channel index, and the camera is checked again
                    // inside it.
                    for (int channel = index; channel < index + 1; channel++) {
                        if (liveCameras[channel] != null) {
                            // If the channel being stopped is selected and audio is on, the
                            // speaker button is clicked first so that audio turns off.
                            if (channel == selectedIndex && !speakerMuted) {
                                speakerButton.callOnClick();
                            }
                            if (motionTasks[channel] != null) {
                                motionTasks[channel].cancel();
                            }
                            if (videoTasks[channel] != null) {
                                videoTasks[channel].stop();
                            }
                            if (ptzControllers[channel] != null) {
                                ptzControllers[channel].cancel();
                                ptzControllers[channel] = null;
                            }
                            if (configTasks[channel] != null) {
                                configTasks[channel].cancel();
                            }
                            if (configCallbacks[channel] != null) {
                                configCallbacks[channel] = null;
                            }
                            if (fisheyeInfoTasks[channel] != null) {
                                fisheyeInfoTasks[channel].cancel();
                            }
                            if (fisheyeHandlers[channel] != null) {
                                fisheyeHandlers[channel] = null;
                            }
                            // The request task goes back to RequestCameraTaskPool, while its slot
                            // in requestCameraTasks keeps the reference.
                            if (requestCameraTasks[channel] != null) {
                                RequestCameraTaskPool.getInstance().release(requestCameraTasks[channel]);
                            }
                            this.layout.setPtzIconVisible(index, false);
                            layoutFlags[index] = false;
                            this.layout.loadingBars[index].setVisibility(8);
                            this.layout.overlayViews[index].setVisibility(4);
                            this.layout.qualityIcons[index].setVisibility(8);
                            this.layout.centerImages[index].setImageBitmap(null);
                            AppState appState = AppState.getInstance();
                            if (appState != null) {
                                // An open WebRTC session is ended only when AppState.isEnabled and
                                // the activity is not moving to another screen, so a visit to a
                                // sub-screen keeps sessions open.
                                if (AppState.isEnabled() && !this.isNavigatingAway) {
                                    WebRtcChannel session = appState.getCameraStatus(index);
                                    if (session != null && !session.terminated) {
                                        Log.d("zzz_liveview", "lllddd");
                                        session.endSession();
                                        Log.d("zzz_liveview", "2lllddd");
                                    }
                                }
                                SessionStatus info = appState.getSlot(index);
                                if (info != null) {
                                    // Non-relay slots revert to directConn 2, storelayState 2 and
                                    // formatState 0. Every slot's quality drops to 0, and its
                                    // status colour is updated.
                                    if (!isRelayMode) {
                                        info.directConn = 2;
                                        info.storelayState = 2;
                                        info.formatState = 0;
                                    }
                                    info.directConnQuality = 0;
                                    this.layout.updateStatusColor(index, 0);
                                }
                            }
                            this.layout.showRetryButton(index, false);
                            renderer.clearChannelFrame(channel, false);
                            mVisibleFlags[channel] = false;
                            retryFlags[channel] = false;
                        }
                    }
                } catch (Exception e) {
                    Log.e("zzz_liveview", "lv: 966 e=" + Log.getStackTraceString(e));
                }
                // Cleared again after the try, so an exception during teardown still leaves the
                // channel marked as stopped.
                mVisibleFlags[index] = false;
                return 0;
            }
            result = 0;
        }
        return result;
    }

    /**
     * Stores the new orientation in AppState and registers a RotateLayoutListener on vl_layout, so
     * the re-layout happens after the rotated view's next layout pass.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AppState.getInstance();
        AppState.setOrientation(configuration.orientation);
        View view = findViewById(getResources().getIdentifier("vl_layout", "id", getPackageName()));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new RotateLayoutListener(this, view));
    }

    /**
     * Builds the whole viewer: window setup, AppState, memory class, group and selected channel
     * from the intent, layouts, renderer, listeners and shared toolbar buttons. Everything after
     * the GL check depends on OpenGL ES 2.0; without it, no renderer, gesture detector, listeners
     * or toolbar buttons are created.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("zzz_liveview", "Activity: onCreate");
        // Window features are requested before any content exists, as requestWindowFeature
        // requires.
        setVolumeControlStream(3);
        requestWindowFeature(1);
        getWindow().requestFeature(8);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        try {
            getActionBar().hide();
        } catch (Exception e) {}
        // AppState may already hold a context from another screen, so it is initialised here only
        // when it has none.
        if (AppState.getInstance().appContext == null) {
            AppState.init(this);
        }
        AppState appState = AppState.getInstance();
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        long totalMem = info.totalMem;
        Log.v("zzz_liveview", "totalMem = " + totalMem);
        boolean lowMemory;
        // Devices with less than 1,500,000,000 bytes of RAM set initDone, which limits paging to
        // 12 channels and the largest layout to 12 cells. For example, a 1 GB device pages through
        // 12 channels and a 2 GB device through 24.
        if (totalMem < 1500000000L) {
            appState.initDone = true;
            lowMemory = true;
        } else {
            appState.initDone = false;
            lowMemory = false;
        }
        Log.v("zzz_liveview", "m_isLowMemory = " + lowMemory);
        AppState.appName(this);
        isRelayMode = true;
        Intent intent = getIntent();
        intent.getIntExtra("viewerLayout", 4);
        groupNid = intent.getIntExtra("groupNID", 1);
        if (!isRelayMode) {
            MessageUtil messageUtil = new MessageUtil();
            String lastNotifyGroup = messageUtil.getValue(ConnectionConfig.appName, "lastnotifygroup");
            Log.v("zzz_liveview", "lastnotifygroup = " + lastNotifyGroup);
            if (!lastNotifyGroup.equals("")) {
                int value = Integer.valueOf(lastNotifyGroup);
                if (value >= 0) {
                    groupNid = value;
                }
            } else {
                messageUtil.commit(ConnectionConfig.appName);
            }
            messageUtil.putValue(ConnectionConfig.appName, "lastgroup", String.valueOf(groupNid));
            messageUtil.commit(ConnectionConfig.appName);
        }
        // The group defaults to nid 1 when the intent has no groupNID.
        liveGroup = CameraGroup.findGroup(groupNid);
        groupOrder = intent.getIntExtra("groupOrder", 0);
        int cameraNid = intent.getIntExtra("cameraNID", 0);
        int viewerLayout;
        if (isRelayMode) {
            Camera[] cameras = AppState.getInstance().cameras;
            int found = -1;
            int first = -1;
            // VideoQualityRequest objects are made for filled slots only up to the requested camera,
            // because the loop stops at the match.
            for (int i = 0; i < cameras.length; i++) {
                if (cameras[i] == null) {
                    continue;
                }
                channelEntries[i] = new VideoQualityRequest(this, i);
                if (first == -1) {
                    first = i;
                }
                if (cameras[i].nid == cameraNid) {
                    found = i;
                    break;
                }
            }
            // A first filled slot of 4 or more falls back to 0, so the 4-cell layout starts on its
            // first page; cameras only in slots 5 and 6, with no match, give 0.
            if (first == -1 || first >= 4) {
                first = 0;
            }
            if (found >= 0 && found < 24) {
                // The requested camera is shown alone.
                selectedIndex = found;
                viewerLayout = 1;
            } else {
                selectedIndex = first;
                // Without a match, the first of slots 0..3 that is direct or has an active tunnel
                // is preferred over first; every slot must have a SessionStatus.
                for (int i = 0; i < 4; i++) {
                    if (appState.getSlot(i).directConn == 1 || appState.isSlotActive(i)) {
                        selectedIndex = i;
                        break;
                    }
                }
                viewerLayout = 4;
            }
        } else {
            if (lowMemory) {
                viewerLayout = 12;
            } else {
                viewerLayout = 24;
            }
            cameraPage = 0;
            liveCameras = AppState.getInstance().loadLiveCameras(liveGroup.nid, 0);
            for (int i = 0; i < liveCameras.length; i++) {
                if (liveCameras[i] != null) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // All 24 slots start with quality 0, no loading bar and no running tasks.
        for (int i = 0; i < 24; i++) {
            SessionStatus connInfo = appState.getSlot(i);
            connInfo.directConnQuality = 0;
            Log.v("zzz_liveview", "ch" + i + " directConnQuality set to  " + connInfo.directConnQuality);
            layoutFlags[i] = false;
            mVisibleFlags[i] = false;
        }
        Log.d("zzz_liveview", "lv: create: fvidx=" + selectedIndex + ", " + cameraNid + ", " + intent.getStringExtra("dipsID"));
        viewerMode = 0;
        intent.getIntExtra("mode", 1);
        googleRelayFlags = intent.getIntExtra("googleRelayFlags", 0);
        // A missing camAuthResFlags extra defaults to 65535, which sets bits 0..15.
        camAuthFlags = intent.getIntExtra("camAuthResFlags", 65535);
        // maxChannels 0 and 4 use viewer mode 0; any other value uses mode 1.
        switch (ConnectionConfig.getInstance().maxChannels) {
            case 0:
            case 4:
                viewerMode = 0;
                break;
            default:
                viewerMode = 1;
                break;
        }
        if (isRelayMode) {
            // Relay mode builds only the one-cell and 4-cell layouts, so layout12 and layout24
            // stay null.
            layout1 = new ViewerLayout2(viewerMode, this);
            layout1.inflateViewerLayout(1);
            layout4 = new ViewerLayout4(viewerMode, this);
            layout4.inflateViewerLayout(4);
        } else {
            layout1 = new SingleCameraLayout(viewerMode, this);
            layout1.inflateViewerLayout(1);
            layout4 = new ChannelGridLayout(viewerMode, this);
            layout4.inflateViewerLayout(4);
            layout12 = new CameraGridLayout(viewerMode, this);
            layout12.inflateViewerLayout(12);
            if (!lowMemory) {
                layout24 = new Grid24Layout(viewerMode, this);
                layout24.inflateViewerLayout(24);
            }
            cameraListView = (ListView) findViewById(getResources().getIdentifier("camListView", "id", getPackageName()));
            cameraListView.setChoiceMode(1);
            ((ImageButton) findViewById(getResources().getIdentifier("addCamBtn", "id", getPackageName())))
                    .setOnClickListener(addListener);
            ((ImageButton) findViewById(getResources().getIdentifier("delCamBtn", "id", getPackageName())))
                    .setOnClickListener(deleteListener);
        }
        AppState.getInstance().cameraGroups = liveGroup;
        // The relay branch leaves viewerLayout at 1 or 4; unrecognised values fall back to the
        // one-cell layout.
        switch (viewerLayout) {
            case 4:
                layout = layout4;
                break;
            case 8:
                layout = null;
                break;
            case 12:
                layout = layout12;
                break;
            case 16:
                layout = null;
                break;
            case 24:
                layout = layout24;
                break;
            default:
                layout = layout1;
                break;
        }
        // Cached views come from the chosen layout and are re-read on each switchLayout.
        cellViews = layout.centerImages;
        menuViews = layout.overlayViews;
        this.selectionIndicator = layout.snapshotView;
        // leftArrow..downArrow name the commands moveUp, moveDown, moveLeft, moveRight (see
        // controlPtz): a tap on the top edge shows the layout's up arrow.
        leftArrow = layout.ptzUpView;
        rightArrow = layout.ptzDownView;
        this.upArrow = layout.ptzLeftView;
        downArrow = layout.ptzRightView;
        surfaceView = (GLSurfaceView) findViewById(getResources().getIdentifier("surfaceviewclass", "id", getPackageName()));
        // OpenGL ES 2.0 is required for rendering.
        if (((ActivityManager) getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion >= 131072) {
            surfaceView.setEGLContextClientVersion(2);
            renderer = new DewarpRenderer(this);
            renderer.setViewMode(viewerLayout);
            renderer.setChannelRange(0, viewerLayout);
            renderer.focusedChannel = selectedIndex;
            SpeakerState.selectedChannel = selectedIndex;
            surfaceView.setRenderer(renderer);
            // Listeners and hidden lists are created per channel. The cells are then wired so
            // that, for every known layoutMode, cell i uses listener i.
            for (int i = 0; i < 24; i++) {
                touchListeners[i] = new ViewerTouchListener(this, i);
                clickListeners[i] = new ViewerClickListener(this, i);
                longClickListeners[i] = new ViewerDragListener(this, i);
                this.hiddenButtonLists[i] = new ArrayList<>();
            }
            int listenerIndex = 0;
            for (int i = 0; i < 24; i++) {
                switch (layout.layoutMode) {
                    case 1:
                        listenerIndex = i;
                        break;
                    case 4:
                    case 8:
                    case 12:
                    case 16:
                    case 24:
                        listenerIndex = i;
                        break;
                    default:
                        break;
                }
                cellViews[i].setOnTouchListener(touchListeners[listenerIndex]);
                cellViews[i].setOnClickListener(clickListeners[listenerIndex]);
                cellViews[i].setOnLongClickListener(longClickListeners[listenerIndex]);
                menuClickListeners[i] = new MotionDialogClickListener(this, i);
                menuViews[i].setOnClickListener(menuClickListeners[i]);
                infoClickListeners[i] = new VideoQualityClickListener2(this, i);
                layout.qualityIcons[i].setOnClickListener(infoClickListeners[i]);
            }
            // Each toolbar button is one view placed into the same slot of every built layout;
            // layouts that were not built are skipped.
            snapshotButton = new ImageView(this);
            snapshotButton.setImageResource(getResources().getIdentifier("snapshot", "drawable", getPackageName()));
            snapshotButton.setOnClickListener(snapshotListener);
            layout1.fourthCellView = snapshotButton;
            layout4.fourthCellView = snapshotButton;
            if (!isRelayMode) {
                layout12.fourthCellView = snapshotButton;
                if (!lowMemory) {
                    layout24.fourthCellView = snapshotButton;
                }
            }
            recordButton = new ImageView(this);
            recordButton.setImageResource(getResources().getIdentifier("record", "drawable", getPackageName()));
            // Each listener's refresh call runs before the button gets that listener as its click
            // handler.
            recordListener.refreshFilter();
            recordButton.setOnClickListener(recordListener);
            layout1.leadingExtraView = recordButton;
            layout4.leadingExtraView = recordButton;
            if (!isRelayMode) {
                layout12.leadingExtraView = recordButton;
                if (!lowMemory) {
                    layout24.leadingExtraView = recordButton;
                }
            }
            eventsButton = new ImageView(this);
            eventsButton.setImageResource(getResources().getIdentifier("events", "drawable", getPackageName()));
            eventsButton.setOnClickListener(eventsListener);
            layout1.trailingExtraView = eventsButton;
            layout4.trailingExtraView = eventsButton;
            if (!isRelayMode) {
                layout12.trailingExtraView = eventsButton;
                if (!lowMemory) {
                    layout24.trailingExtraView = eventsButton;
                }
            }
            zoomButton = new ImageView(this);
            zoomButton.setImageResource(getResources().getIdentifier("zoom", "drawable", getPackageName()));
            zoomListener.refreshZoomIcon();
            zoomButton.setOnClickListener(zoomListener);
            layout1.firstCellView = zoomButton;
            layout4.firstCellView = zoomButton;
            if (!isRelayMode) {
                layout12.firstCellView = zoomButton;
                if (!lowMemory) {
                    layout24.firstCellView = zoomButton;
                }
            }
            this.speakerButton = new ImageView(this);
            this.speakerButton.setImageResource(getResources().getIdentifier("speaker", "drawable", getPackageName()));
            speakerListener.refreshIndicator();
            this.speakerButton.setOnClickListener(speakerListener);
            layout1.secondCellView = this.speakerButton;
            layout4.secondCellView = this.speakerButton;
            if (!isRelayMode) {
                layout12.secondCellView = this.speakerButton;
                if (!lowMemory) {
                    layout24.secondCellView = this.speakerButton;
                }
            }
            micButton = new ImageView(this);
            micButton.setImageResource(getResources().getIdentifier("micphone", "drawable", getPackageName()));
            micListener.updateMicButton();
            micButton.setOnClickListener(micListener);
            layout1.thirdCellView = micButton;
            layout4.thirdCellView = micButton;
            if (!isRelayMode) {
                layout12.thirdCellView = micButton;
                if (!lowMemory) {
                    layout24.thirdCellView = micButton;
                }
            }
            extraButton = new ImageView(this);
            extraButton.setOnClickListener(extraListener);
            ConnectionConfig.getInstance();
            layoutButton = new ImageView(this);
            layoutButton.setOnClickListener(layoutListener);
            layout1.layoutIconView = layoutButton;
            layout4.layoutIconView = layoutButton;
            if (!isRelayMode) {
                layout12.layoutIconView = layoutButton;
                if (!lowMemory) {
                    layout24.layoutIconView = layoutButton;
                }
            }
            // The layout button's icon depends on the current mode. Mode 1 shows the 4-cell icon.
            // Mode 4 shows the 12-cell icon outside relay mode with multi-channel, else the
            // one-cell icon. Mode 8 falls through to mode 12's case. Mode 12 shows the 24 icon
            // unless initDone is set, in which case it falls through to the one-cell icon. Modes
            // 24 and 16 show the one-cell icon.
            switch (layout.layoutMode) {
                case 1:
                    layoutButton.setImageResource(getResources().getIdentifier("viewer_layout4", "drawable", getPackageName()));
                    break;
                case 4:
                    if (isMultiChannel && !isRelayMode) {
                        layoutButton.setImageResource(getResources().getIdentifier("viewer_layout12", "drawable", getPackageName()));
                        break;
                    }
                    layoutButton.setImageResource(getResources().getIdentifier("viewer_layout1", "drawable", getPackageName()));
                    break;
                case 8:
                    layoutButton.setImageResource(getResources().getIdentifier("viewer_layout16", "drawable", getPackageName()));
                case 12:
                    if (!appState.initDone) {
                        layoutButton.setImageResource(getResources().getIdentifier("viewer_layout24", "drawable", getPackageName()));
                        break;
                    }
                case 24:
                    layoutButton.setImageResource(getResources().getIdentifier("viewer_layout1", "drawable", getPackageName()));
                    break;
                case 16:
                    layoutButton.setImageResource(getResources().getIdentifier("viewer_layout1", "drawable", getPackageName()));
                    break;
                default:
                    break;
            }
            didoButton = new ImageView(this);
            didoButton.setImageResource(getResources().getIdentifier("dido", "drawable", getPackageName()));
            didoButton.setOnClickListener(didoListener);
            layout1.sixthCellView = didoButton;
            layout4.sixthCellView = didoButton;
            if (!isRelayMode) {
                layout12.sixthCellView = didoButton;
                if (!lowMemory) {
                    layout24.sixthCellView = didoButton;
                }
            }
            fisheyeButton = new ImageView(this);
            fisheyeButton.setImageResource(getResources().getIdentifier("fisheye_1r", "drawable", getPackageName()));
            micListener.updateMicButton();
            fisheyeButton.setOnClickListener(fisheyeListener);
            layout1.seventhCellView = fisheyeButton;
            layout4.seventhCellView = fisheyeButton;
            if (!isRelayMode) {
                layout12.seventhCellView = fisheyeButton;
                if (!lowMemory) {
                    layout24.seventhCellView = fisheyeButton;
                }
            }
            focusButton = new ImageView(this);
            focusButton.setImageResource(getResources().getIdentifier("smart_focus", "drawable", getPackageName()));
            focusButton.setOnClickListener(focusListener);
            layout1.eighthCellView = focusButton;
            layout4.eighthCellView = focusButton;
            if (!isRelayMode) {
                layout12.eighthCellView = focusButton;
                if (!lowMemory) {
                    layout24.eighthCellView = focusButton;
                }
            }
            ptzButton = new ImageView(this);
            ptzButton.setImageResource(getResources().getIdentifier("pt_ctrl", "drawable", getPackageName()));
            ptzButton.setOnClickListener(ptzListener);
            layout1.ninthCellView = ptzButton;
            layout4.ninthCellView = ptzButton;
            if (!isRelayMode) {
                layout12.ninthCellView = ptzButton;
                if (!lowMemory) {
                    layout24.ninthCellView = ptzButton;
                }
            }
            itemButton = new ImageView(this);
            itemButton.setImageResource(getResources().getIdentifier("item", "drawable", getPackageName()));
            itemButton.setOnClickListener(itemListener);
            layout1.tenthCellView = itemButton;
            layout4.tenthCellView = itemButton;
            if (!isRelayMode) {
                layout12.tenthCellView = itemButton;
                if (!lowMemory) {
                    layout24.tenthCellView = itemButton;
                }
            }
            mainMenuButton = new ImageView(this);
            mainMenuButton.setImageResource(getResources().getIdentifier("main_menu", "drawable", getPackageName()));
            mainMenuButton.setOnClickListener(mainMenuListener);
            layout1.eleventhCellView = mainMenuButton;
            layout4.eleventhCellView = mainMenuButton;
            if (!isRelayMode) {
                layout12.eleventhCellView = mainMenuButton;
                if (!lowMemory) {
                    layout24.eleventhCellView = mainMenuButton;
                }
            }
            if (!isRelayMode) {
                hideButton = new ImageView(this);
                hideButton.setOnClickListener(controlBarHider);
                hideButton.setOnClickListener(controlBarHider);
                layout1.extraView = hideButton;
                layout4.extraView = hideButton;
                if (!isRelayMode) {
                    layout12.extraView = hideButton;
                    if (!lowMemory) {
                        layout24.extraView = hideButton;
                    }
                }
            }
            // A single AlertDialog is kept for the About text; onStart replaces it when there is
            // no network.
            alertDialog = new AlertDialog.Builder(this).create();
            // Swipes reach SwipeGestureListener through onTouchEvent, which needs this detector.
            gestureDetector = new GestureDetector(new SwipeGestureListener(this, (byte) 0));
            if (!isRelayMode) {
                cameraListView = (ListView) findViewById(getResources().getIdentifier("camListView", "id", getPackageName()));
                cameraListView.setAdapter(new CameraListAdapter(this));
                findViewById(getResources().getIdentifier("dragCamIcon", "id", getPackageName()));
                ((RelativeLayout) findViewById(getResources().getIdentifier("vl_layout", "id", getPackageName())))
                        .setOnDragListener(new DragHandler(this));
            }
            if (!isRelayMode) {
                for (int i = 0; i < 24; i++) {
                    SessionStatus connInfo = AppState.getInstance().getSlot(i);
                    connInfo.directConn = 1;
                    connInfo.storelayState = 2;
                    connInfo.authState = 1;
                }
            }
            // Fills the layouts' shared static retry-button array with one Button per entry, each
            // with a RetryClickListener for its own index.
            Button[] buttons = AbstractViewerLayout.getRetryButtons();
            for (int i = 0; i < buttons.length; i++) {
                buttons[i] = new Button(this);
                buttons[i].setOnClickListener(new RetryClickListener(this, i));
            }
            if (!isRelayMode) {
                drawerLayout = (DrawerLayout) findViewById(getResources().getIdentifier("drawer_layout", "id", getPackageName()));
                drawerToggle = new DrawerToggleListener(this, this, drawerLayout,
                        getResources().getIdentifier("menuicon", "drawable", getPackageName()),
                        getResources().getIdentifier("navigation_drawer_open", "string", getPackageName()),
                        getResources().getIdentifier("navigation_drawer_close", "string", getPackageName()));
                drawerLayout.setDrawerListener(drawerToggle);
                initDrawer();
            }
        }
    }

    /**
     * Keeps the menu for updateMenu and toggleRecording. Relay mode adds ids 5, 11, 19 and 8, and
     * direct mode adds 5, 9, 11, 16, 17, 7, 8 and 6; onOptionsItemSelected dispatches on these
     * ids. updateMenu runs at the end so that item visibility matches the selected channel.
     * Returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        optionsMenu = menu;
        getResources().getBoolean(getResources().getIdentifier("DEV_DEBUG", "bool", getPackageName()));
        menu.add(0, 5, 0, getResources().getIdentifier("Snapshots_Manager", "string", getPackageName()));
        if (!isRelayMode) {
            menu.add(0, 9, 0, getResources().getIdentifier("Start_Record", "string", getPackageName()));
        }
        menu.add(0, 11, 0, getResources().getIdentifier("Manual_Rec_Playback", "string", getPackageName()));
        if (!isRelayMode) {
            menu.add(0, 16, 0, getResources().getIdentifier("Camera_Image", "string", getPackageName()));
            menu.add(0, 17, 0, getResources().getIdentifier("Camera_Audio", "string", getPackageName()));
        }
        if (isRelayMode) {
            menu.add(0, 19, 0, getResources().getIdentifier("Event_Records", "string", getPackageName()));
        }
        if (!isRelayMode) {
            menu.add(0, 7, 0, getResources().getIdentifier("Help", "string", getPackageName()));
        }
        menu.add(0, 8, 0, getResources().getIdentifier("About", "string", getPackageName()));
        if (!isRelayMode) {
            menu.add(0, 6, 0, getResources().getIdentifier("Exit", "string", getPackageName()));
        }
        updateMenu(selectedIndex);
        return true;
    }

    /**
     * Shows a disconnecting dialog and tears down playback through fcExitFinish, which does
     * nothing if onPause already ran it. It then cancels notification 0 through the app context
     * and cancels the dialog before super.onDestroy. Dialog errors are only logged.
     */
    @Override
    protected void onDestroy() {
        Log.d("zzz_liveview", "Activity: on_destroy");
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(0);
                progressDialog.setOnCancelListener(new NoOpCancelListener(this));
                progressDialog.setOnDismissListener(new NoOpDismissListener(this));
            }
            progressDialog.setMessage(getString(getResources().getIdentifier("TEXT_DISCONNECTING", "string", getPackageName())));
            progressDialog.show();
        } catch (Exception e) {
            Log.e("zzz_liveview", " 6609 showProgressDialog e=" + Log.getStackTraceString(e));
        }
        fcExitFinish();
        try {
            Context context = AppState.getInstance().appContext;
            if (context != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                if (notificationManager != null) {
                    notificationManager.cancel(0);
                }
            }
        } catch (Exception e) {}
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Dispatches option items by id and always returns true. Screens that act on a camera show a
     * toast and stop when the selected channel is empty. Most of them set isNavigatingAway so
     * onPause keeps this activity, and store the camera with AppState.setCurrentCamera.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Ids -2 and -1 change the window's flags.
            case -2:
                getWindow().setFlags(1024, 0);
                break;
            case -1:
                {
                    requestWindowFeature(1);
                    getWindow().setFlags(1024, 1024);
                    break;
                }
            case 1:
                {
                    // In relay mode, item 1 opens the main menu. The group path adds a camera
                    // first and shows a toast when addCamera returns non-zero.
                    if (!isRelayMode) {
                        Camera camera = new Camera();
                        if (liveGroup.addCamera(camera) != 0) {
                            Toast.makeText(this,
                                    getString(getResources().getIdentifier("Can_not_create", "string", getPackageName())),
                                    1).show();
                            break;
                        }
                        if (!isRelayMode) {
                            Intent intent = new Intent();
                            intent.putExtra("mode", 0);
                            intent.putExtra("groupNID", liveGroup.nid);
                            intent.setClass(this, EditCameraAAO.class);
                            startActivity(intent);
                            break;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("mode", 0);
                        intent.setClass(this, AddCameraActivity.class);
                        startActivity(intent);
                        break;
                    }
                    Intent intent = new Intent();
                    intent.setFlags(67108864);
                    intent.setClass(this, MainmenuActivity.class);
                    startActivity(intent);
                    break;
                }
            case 2:
                {
                    // Edit camera: relay mode opens AddCameraActivity in mode 1 with the camera's
                    // nid and group.
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources().getIdentifier("Can_not_modify", "string", getPackageName())),
                                1).show();
                        break;
                    }
                    if (!isRelayMode) {
                        Intent intent = new Intent();
                        intent.putExtra("mode", 1);
                        intent.putExtra("nid", liveCameras[selectedIndex].nid);
                        intent.putExtra("groupNID", liveCameras[selectedIndex].groupId);
                        intent.setClass(this, EditCameraAAO.class);
                        startActivity(intent);
                        break;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("mode", 1);
                    intent.putExtra("nid", liveCameras[selectedIndex].nid);
                    intent.putExtra("groupNID", liveCameras[selectedIndex].groupId);
                    intent.setClass(this, AddCameraActivity.class);
                    startActivity(intent);
                    break;
                }
            case 3:
                {
                    Intent intent = new Intent();
                    intent.setClass(this, ManageGroupAAO.class);
                    startActivity(intent);
                    break;
                }
            case 4:
                {
                    Intent intent = new Intent();
                    intent.putExtra("groupNID", liveGroup.nid);
                    intent.setClass(this, ManageCameraAAO.class);
                    startActivity(intent);
                    break;
                }
            case 5:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources().getIdentifier("TEXT_NO_SNAPSHOTS", "string", getPackageName())),
                                1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.setClass(this, ManageSnapshotAAO.class);
                    startActivity(intent);
                    break;
                }
            case 6:
                finish();
                break;
            // Help opens URL_HELP_DESK with a VIEW intent.
            case 7:
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(getResources()
                        .getString(getResources().getIdentifier("URL_HELP_DESK", "string", getPackageName())))));
                break;
            case 8:
                {
                    Spanned spanned = null;
                    try {
                        // The About text fills TEXT_ABOUT_CONTENT with the app name (APP_NAME, or
                        // APP_NAME2 in relay mode), versionName, "r" + RevNum and "release". If a
                        // lookup throws, spanned stays null and the dialog shows no message.
                        spanned = Html.fromHtml(!isRelayMode
                                ? String.format(getResources()
                                .getString(getResources()
                                .getIdentifier("TEXT_ABOUT_CONTENT", "string", getPackageName())),
                                getResources()
                                .getString(getResources().getIdentifier("APP_NAME", "string", getPackageName())),
                                getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
                                "r" + ResourceUtil.getString(this, "RevNum"), "release", "", "")
                                : String.format(getResources()
                                .getString(getResources()
                                .getIdentifier("TEXT_ABOUT_CONTENT", "string", getPackageName())),
                                getResources()
                                .getString(getResources().getIdentifier("APP_NAME2", "string", getPackageName())),
                                getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
                                "r" + ResourceUtil.getString(this, "RevNum"), "release", "", ""));
                    } catch (Exception e) {}
                    alertDialog.setMessage(spanned);
                    alertDialog.setButton(-1, getString(getResources().getIdentifier("OK", "string", getPackageName())),
                            new DismissDialogClickListener(this));
                    alertDialog.show();
                    break;
                }
            case 9:
                {
                    toggleRecording();
                    break;
                }
            case 10:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.putExtra("cameraIndex", selectedIndex);
                    intent.setClass(this, EventAAO.class);
                    startActivity(intent);
                    break;
                }
            case 11:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.putExtra("cameraIndex", selectedIndex);
                    intent.putExtra("viewerLayout", layout.layoutMode);
                    intent.setClass(this, RecordPlayBackMenuAAO.class);
                    startActivity(intent);
                    break;
                }
            case 12:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.setClass(this, ListEventRecAAO.class);
                    startActivity(intent);
                    break;
                }
            case 13:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.putExtra("cameraIndex", selectedIndex);
                    intent.setClass(this, ConfigYoutubeAAO.class);
                    startActivity(intent);
                    break;
                }
            case 14:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.setClass(this, ConfigCloudRecAAO.class);
                    startActivity(intent);
                    break;
                }
            case 15:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.putExtra("viewerLayout", layout.layoutMode);
                    intent.setClass(this, CloudPlaybackAAO.class);
                    startActivity(intent);
                    break;
                }
            case 16:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.setClass(this, ConfigCameraImageAAO.class);
                    startActivity(intent);
                    break;
                }
            case 17:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    // Audio config opens as a dialog fragment over this activity, so
                    // isNavigatingAway is not set.
                    CameraAudioConfigDialog dialog = new CameraAudioConfigDialog();
                    dialog.camera = liveCameras[selectedIndex];
                    dialog.show(getFragmentManager(), "cfg_cam_aud_dlg");
                    break;
                }
            case 18:
                {
                    isNavigatingAway = true;
                    Intent intent = new Intent();
                    intent.setClass(this, ViewLogAAO.class);
                    startActivity(intent);
                    break;
                }
            case 19:
                {
                    if (liveCameras[selectedIndex] == null) {
                        Toast.makeText(this,
                                getString(getResources()
                                .getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", getPackageName())), 1).show();
                        break;
                    }
                    isNavigatingAway = true;
                    AppState.getInstance().setCurrentCamera(liveCameras[selectedIndex]);
                    Intent intent = new Intent();
                    intent.putExtra("cameraNID", liveCameras[selectedIndex].nid);
                    intent.putExtra("cameraIndex", selectedIndex);
                    intent.setClass(this, EventTimeLineAAO.class);
                    startActivity(intent);
                    break;
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Every pause tears down all channels through fcExitFinish, and onResume restarts them. Unless
     * it is leaving for the main menu or a sub-screen, relay mode also finishes the activity and
     * releases ICE sessions; relay mode always recycles the renderer's four bitmaps.
     * isNavigatingAway is consumed here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("zzz_liveview", "Activity: on_pause");
        // Clears any drag in progress.
        CameraItemListener state = this.dragState;
        state.selectedIndex = -1;
        state.selectedView = null;
        state.selectedCamera = null;
        // SpeakerState.running is a static flag shared by every video task.
        SpeakerState.running = false;
        fcExitFinish();
        if (layout.layoutMode == 1) {
            isSingleMode = true;
        }
        if (isRelayMode) {
            if (!leavingToMenu) {
                if (!this.isNavigatingAway) {
                    finish();
                    releaseIceSessions();
                }
                this.isNavigatingAway = false;
            }
            // The bitmaps of renderer slots 0..3 are recycled and set to null, so no recycled
            // bitmap is reused.
            if (this.renderer != null) {
                DewarpRenderer renderer = this.renderer;
                for (int i = 0; i < 4; i++) {
                    if (renderer.bitmaps[i] != null) {
                        renderer.bitmaps[i].recycle();
                        renderer.bitmaps[i] = null;
                    }
                }
            }
        } else {
            if (!this.isNavigatingAway) {
                finish();
            }
            this.isNavigatingAway = false;
        }
    }

    /**
     * Rebuilds the live view: registers the instance and UI context, loads the live group's
     * cameras, sends fisheye config requests in relay mode, starts playback for the visible
     * channels and restarts the audio session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("zzz_liveview", "Activity: onResume");
        // Clearing isStopped re-arms fcExitFinish for the next pause.
        this.isStopped = false;
        leavingToMenu = false;
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.liveViewOpen = false;
        }
        synchronized (this) {
            instance = this;
        }
        if (AppState.getInstance().appContext == null) {
            Log.d("zzz_liveview", "lv: resume: null app_ctx!");
            AppState.init(this);
        }
        // liveCameras now aliases AppState.cameras, so the relay loop below fills the shared
        // array.
        liveCameras = AppState.getInstance().cameras;
        AppState.getInstance().setUiContext(this);
        for (int i = 0; i < 24; i++) {
            AppState.getInstance().clearFlag(i, false);
        }
        // Relay mode sets the low 24 bits of the relay flag mask, one bit per channel.
        if (isRelayMode) {
            for (int i = 0; i < 24; i++) {
                googleRelayFlags |= 1 << i;
            }
        }
        // Border colours are reset to the default that startPlay also paints.
        for (int i = 0; i < cellColors.length; i++) {
            cellColors[i] = -3355444;
        }
        updateMenu(this.selectedIndex);
        if (liveGroup == null) {
            liveGroup = AppState.getInstance().cameraGroups;
        }
        if (liveGroup == null) {
            Log.e("zzz_liveview", "lv: resume: NO LIVE GROUP!");
        } else {
            // Camera i of the group is placed in channel i.
            int count = liveGroup.getCameraCount();
            for (int i = 0; i < count; i++) {
                Camera camera = liveGroup.getCamera(i);
                if (camera != null) {
                    if (isRelayMode) {
                        liveCameras[i] = camera;
                        cameraStreams[i] = camera.sessionCount;
                        cameraFlags[i] = 0;
                        synchronized (this) {
                            if (liveCameras[i] != null) {
                                renderer.setCamera(liveCameras[i], i);
                            }
                        }
                        if (isRelayMode) {
                            AppState appState = AppState.getInstance();
                            SessionStatus info = appState.getSlot(i);
                            Camera requestCamera = liveCameras[i];
                            // Software-fisheye cameras first try the cached info file. XML that
                            // parses is sent straight to a new FisheyeHandler2 as message 0, and a
                            // file that fails to parse is deleted. Read errors are ignored.
                            if (liveCameras[i].loadSysProps().getProperty("Properties.ImageSource.SWFisheye", "no").equalsIgnoreCase("yes")) {
                                // Reuse fisheye info cached on disk when it still parses.
                                File file = new File(liveCameras[i].getFeInfoPath());
                                if (file.exists()) {
                                    try {
                                        FileInputStream stream = new FileInputStream(file);
                                        int length = (int) file.length();
                                        byte[] data = new byte[length];
                                        int offset = 0;
                                        // Reads until the stream reports nothing more or the
                                        // buffer is full; text covers only the bytes actually
                                        // read.
                                        while (stream.available() > 0 && offset < length) {
                                            int read = stream.read(data, offset, length - offset);
                                            if (read > 0) {
                                                offset += read;
                                            }
                                        }
                                        stream.close();
                                        String text = new String(data, 0, offset);
                                        new XmlParser();
                                        if (XmlParser.parse(text) == null) {
                                            file.delete();
                                        } else {
                                            fisheyeHandlers[i] = new FisheyeHandler2(this, i);
                                            Message message = fisheyeHandlers[i].obtainMessage(0, text);
                                            fisheyeHandlers[i].sendMessage(message);
                                            Log.d("zzz_liveview", "ch" + i + ": get_fe_info_from_file");
                                        }
                                    } catch (Exception e1) {}
                                }
                            }
                            if (info.directConn != 1 && !appState.isSlotActive(i)) {
                                fisheyeHandlers[i] = new FisheyeHandler2(this, i);
                            } else {
                                if (appState.isSlotActive(i)) {
                                    RequestServer tunnel = appState.getStream(i);
                                    requestCamera = new Camera();
                                    requestCamera.copyFrom(liveCameras[i]);
                                    requestCamera.customHostSet = true;
                                    requestCamera.setHost("127.0.0.1");
                                    requestCamera.setPort(tunnel.port);
                                }
                                configRequested[i] = 1;
                                String url = new StringBuffer("http://").append(requestCamera.host).append(":")
                                        .append(Integer.toString(requestCamera.port))
                                        .append("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye,Image.I0.Appearance2.Resolution,Image.I0.Appearance2.Compression,Image.I0.Appearance3.Resolution,Image.I0.Appearance3.Compression,Image.I0.RateControl2.MaxTargetBitrate,Image.I0.Appearance3.Name,Properties.ImageSource.SupportFec")
                                        .toString();
                                configTasks[i] = new HttpCgiTask(0);
                                configCallbacks[i] = new FisheyeHandler(this, this, i);
                                configTasks[i].handler = configCallbacks[i];
                                configTasks[i].camera = requestCamera;
                                configTasks[i].setCredentials3(requestCamera.username, requestCamera.password);
                                configTasks[i].cgiUrl = url;
                                configTasks[i].mode = 101;
                                // Timeouts are 5 s connect and 35 s read for a tunnelled slot, and
                                // 15 s each for a direct one.
                                if (info.directConn != 1 && appState.isSlotActive(i)) {
                                    configTasks[i].setConnectTimeout(5000);
                                    configTasks[i].setReadTimeout(35000);
                                } else {
                                    configTasks[i].setConnectTimeout(15000);
                                    configTasks[i].setReadTimeout(15000);
                                }
                                configTasks[i].begin();
                                Log.d("zzz_liveview", "ch" + i + ": get_fe_info_from_cam");
                            }
                        }
                    } else {
                        // Outside relay mode, each camera adds a list row, and every channel's
                        // hidden list gets the PTZ, dido, fisheye and focus buttons until
                        // startPlay rebuilds it.
                        CameraHolder listItem = new CameraHolder(this, camera);
                        cameraItems.add(listItem);
                        for (int channel = 0; channel < 24; channel++) {
                            this.hiddenButtonLists[channel].add(this.layout.ninthCellView);
                            this.hiddenButtonLists[channel].add(this.layout.sixthCellView);
                            this.hiddenButtonLists[channel].add(this.layout.seventhCellView);
                            this.hiddenButtonLists[channel].add(this.layout.eighthCellView);
                        }
                    }
                }
            }
            if (!isRelayMode) {
                Log.d("zzz_liveview", "camListView=" + cameraListView + ", ");
                // The adapter is notified after all rows are added; liveCameras is then re-read
                // from AppState and the stream counts are reset.
                CameraListAdapter adapter = (CameraListAdapter) cameraListView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                liveCameras = AppState.getInstance().cameras;
                int length = liveCameras.length;
                for (int i = 0; i < length; i++) {
                    Camera camera = liveCameras[i];
                    if (camera != null) {
                        cameraStreams[i] = camera.sessionCount;
                        cameraFlags[i] = 0;
                    }
                }
            }
            try {
                // Start range: relay mode starts channels 0 to layoutMode - 1. The one-cell layout
                // starts only the selected channel, because the loop body sets index to it and the
                // next increment passes end.
                int end = this.layout.layoutMode;
                int index;
                if (!isRelayMode) {
                    switch (this.layout.layoutMode) {
                        case 1:
                            index = this.selectedIndex;
                            end = index + 1;
                            break;
                        case 4:
                            // In the 4-cell layout outside relay mode, a selection of 12 or more
                            // starts channels 12..15; otherwise it starts 0..3.
                            if (this.selectedIndex >= 12) {
                                end = this.layout.layoutMode + 12;
                                index = 12;
                                break;
                            }
                            index = 0;
                            break;
                        default:
                            index = 0;
                            break;
                    }
                } else {
                    index = 0;
                }
                for (; index < end; index++) {
                    switch (this.layout.layoutMode) {
                        case 1:
                            index = this.selectedIndex;
                            break;
                        case 4:
                        case 8:
                        case 12:
                        case 16:
                        case 24:
                            // Any grid layout clears isSingleMode.
                            isSingleMode = false;
                            break;
                        default:
                            break;
                    }
                    if (liveCameras[index] != null) {
                        Log.v("zzz_liveview", "ch" + index + ": start_play: ip=" + liveCameras[index].host + ":"
                                + liveCameras[index].port);
                        if (isRelayMode) {
                            // Relay mode registers this activity as the listener of the channel's
                            // WebRtcChannel, which must exist.
                            AppState.getInstance().getCameraStatus(index).listener = this;
                        }
                        startPlay(index, "vga");
                    }
                }
            } catch (Exception e1) {
                // Any failure stops the remaining starts and is logged, and the audio session
                // still starts afterwards.
                Log.e("zzz_liveview", "LiveviewAAO 571 e=" + Log.getStackTraceString(e1));
            }
            startLiveSession();
        }
    }

    /**
     * Restores the events button's alpha. If neither mobile data nor Wi-Fi is up, it shows a
     * dialog that cannot be cancelled and whose OK button goes to FinishClickListener4.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("zzz_liveview", "Activity: onStart");
        if (eventsButton != null) {
            eventsButton.setAlpha(255);
        }
        if (getNetworkType() == -1) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(getResources().getIdentifier("open_network", "string", getPackageName())));
            alertDialog.setButton(-1, getString(getResources().getIdentifier("OK", "string", getPackageName())),
                    new FinishClickListener4(this));
            alertDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("zzz_liveview", "Activity: onStop");
    }

    /**
     * Every touch is passed to the gesture detector and reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Empty override: attribute changes are ignored, and super is not called.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {}

    /**
     * On focus gain, it arranges the layout with getChannelType once, until layoutChanged is
     * cleared, and refreshes the status texts on every gain; focus loss does nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("zzz_liveview", "wfc: focused=" + hasFocus);
        if (hasFocus) {
            if (!layoutChanged) {
                this.layout.getChannelType(selectedIndex);
                layoutChanged = true;
            }
            updateStatusTexts();
        }
    }
}
