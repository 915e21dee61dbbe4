/*
 * Main screen that lists the cameras of one group, keeps a status label, a text color and a
 * spinner up to date for each row, and opens live view or the add and edit screens from that list.
 * onCreate registers ChatReceiver, binds the chat service and builds the list. onStart refills the
 * cameras slots from the group, then starts ICE sessions and a RequestCameraTask. onResume starts
 * one polling HttpCgiTask per visible row and sets a first status for it. Row status comes from
 * updateStatus, which hands off to showCameraStatus when AppState.isReady() is true; both read
 * per-slot arrays indexed by list position and the static chatManager. The returning flag chooses
 * the exit path: methods that start another activity clear it so onPause keeps the activity alive,
 * otherwise onPause releases ICE sessions and finishes.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.fipv.CamChatManager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import org.jivesoftware.smack.SmackAndroid;

import unnamed.AppState;
import unnamed.CameraCommandHandler;
import unnamed.CameraGroup;
import unnamed.CameraInfo;
import unnamed.CameraInfoHolder;
import unnamed.CameraItemClickListener;
import unnamed.CameraListAdapter3;
import unnamed.CameraMessageHandler2;
import unnamed.CameraNameFetchTask;
import unnamed.CameraServiceConnection;
import unnamed.CameraState;
import unnamed.CancelClickListener5;
import unnamed.ConfirmClickListener3;
import unnamed.ConfirmDialog;
import unnamed.ConnectionConfig;
import unnamed.ContextMenuDialog;
import unnamed.DrawerSyncRunnable;
import unnamed.DrawerToggle;
import unnamed.ExitClickListener;
import unnamed.GroupItemClickListener4;
import unnamed.HttpCgiTask;
import unnamed.ItemLongClickListener2;
import unnamed.LiveViewClickListener;
import unnamed.MessageUtil;
import unnamed.OfflineStatusUpdater;
import unnamed.OnlineCheckTask;
import unnamed.OnlineLongClickListener;
import unnamed.PushRegistrationTask;
import unnamed.RefreshTimerTask;
import unnamed.RequestServer;
import unnamed.ButtonClickListener;
import unnamed.ResourceUtil;
import unnamed.ItemStatusTask;
import unnamed.Updatable;
import unnamed.WebRtcChannel;

public class MainmenuActivity
  extends AppCompatActivity
  implements View.OnClickListener, Updatable
{
  /**
   * Set in onCreate to the most recently created instance.
   */
  public static MainmenuActivity instance = null;
  /**
   * Bound to the chat service in onCreate, and unbound in onDestroy only when chatReceiver was
   * still registered.
   */
  private static CameraServiceConnection serviceConnection = null;
  /**
   * Filled through setChatManager and null until then, which is why every reader in this class
   * checks it first.
   */
  private static CamChatManager chatManager = null;
  public static Object lock = new Object();
  private NavigationDrawerFragment navDrawerFragment;
  public ContextMenuDialog popupDialog;
  public CameraGroup cameraGroup = null;
  /**
   * Holds the same array object that AppState exposed when the activity was built, so the slot
   * writes in onStart also change what AppState sees through that array.
   */
  public Camera[] cameras = AppState.getInstance().cameras;
  /**
   * Starts at 1, then onCreate overwrites it from the intent, from the group that holds the dipsID
   * camera, and finally from a stored last-notified group.
   */
  private int groupId = 1;
  private LinearLayout cameraContainer;
  private ImageView addDeviceButton = null;
  private ImageView searchDeviceButton = null;
  private ImageView appIcon = null;
  private ImageButton ptzButton = null;
  private ListView cameraList = null;
  private Vector items = new Vector();
  private ProgressDialog searchDialog = null;
  private AlertDialog alertDialog = null;
  /**
   * One CameraInfo per camera of the group, added in onCreate before the adapter is attached.
   */
  private ArrayList listItems = new ArrayList();
  private View footerView;
  private View clickedView = null;
  /**
   * Reset to 1 by onItemClick when the tapped item has no usable nid.
   */
  public int selectedNid = 1;
  public CameraListAdapter3 adapter = null;
  private Camera lastCamera = new Camera();
  private Camera contextCamera = new Camera();
  private int selectedIndex = 0;
  private boolean firstStart = true;
  private ProgressDialog connectDialog = null;
  private RequestCameraTask cameraRequest = null;
  CameraMessageHandler2 selectedCallback = null;
  /**
   * The four arrays below have 30 entries each and share an index with the camera's list position.
   * startPolling fills all four for a slot, and releaseResources cancels and clears the pollers
   * and status handlers.
   */
  private HttpCgiTask[] pollers = new HttpCgiTask[30];
  /**
   * One per camera slot, created in onCreate. onStart hands each one to a CameraNameFetchTask
   * thread.
   */
  public CameraInfoHolder[] iconLoaders = new CameraInfoHolder[CameraGroup.maxCameras];
  private RequestCameraTask[] requestTasks = new RequestCameraTask[30];
  public CameraCommandHandler[] statusHandlers = new CameraCommandHandler[30];
  private CameraMessageHandler2[] requestCallbacks = new CameraMessageHandler2[30];
  private ChatReceiver chatReceiver = null;
  /**
   * The per-slot arrays from here on are sized by CameraGroup.maxCameras and are reset to false or
   * 0 for each slot in onCreate and onStart.
   */
  private boolean[] directConn = new boolean[CameraGroup.maxCameras];
  private Handler handler = new Handler();
  private Handler altHandler = null;
  private long[] lastActivity = new long[CameraGroup.maxCameras];
  private boolean[] relayed = new boolean[CameraGroup.maxCameras];
  private boolean[] fullOfUser = new boolean[CameraGroup.maxCameras];
  private int[] relayStates = new int[CameraGroup.maxCameras];
  /**
   * Bit n describes camera n. onItemClick rebuilds it and passes it to live view as
   * googleRelayFlags.
   */
  private int relayFlags = 0;
  /**
   * Stamped when updateStatus picks Connecting in mode 0. For 15 s after that, an Offline result
   * outside mode 0 is still shown as Connecting.
   */
  private long lastConnectTime = 0L;
  private ConfirmClickListener3 deleteListener = null;
  private SmackAndroid smack = null;
  /**
   * Lets releaseResources run once. onStart clears it again when a network is present.
   */
  private boolean released = false;
  /**
   * When either of these two flags is set, onDestroy only calls the superclass and clears the
   * flag, so pollers, the receiver and ICE sessions survive the switch to live view.
   */
  public boolean liveViewOpen = false;
  public boolean restartLiveView = false;
  /**
   * Set for each row by onResume. showCameraStatus consumes it once and shows Connecting instead
   * of a non-direct result.
   */
  private boolean[] statusPending = new boolean[CameraGroup.maxCameras];
  /**
   * onStart and the Home key set this to true. Methods that start another activity set it to
   * false. When it is true, onPause releases ICE sessions and finishes the activity.
   */
  private boolean returning = true;
  private View.OnClickListener clickListener = new CameraItemClickListener(this);

    static{
        String[] ch_name_defs = new String[]{String.valueOf("Camera 1"),String.valueOf("Camera 2"),String.valueOf("Camera 3"),String.valueOf("Camera 4")};
    }

  public MainmenuActivity()
  {
    new OnlineLongClickListener(this);
    new RefreshTimerTask(this);
    new OnlineCheckTask(this);
    new RequestCallback();
  }

    /**
     * Builds the text from the app name, the package's versionName and the RevNum resource, and
     * shows it in alertDialog. That dialog must already exist, which onCreate or showNetworkDialog
     * ensures. A failure while building the text leaves AboutText at null.
     */
    private void showAboutDialog() {
        TextView localTextView = new TextView(this);
        String AboutText = null;
        try {
            AboutText = getResources().getString(getResources().getIdentifier("APP_NAME", "string", getPackageName())) + "\n版本 " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + " r" + ResourceUtil.getString(this, "RevNum") +
                    "\n© 2016 Example Vendor All Rights Reserved\n著作權所有，並保留一切權利。" + "\n網址：www.vendor.example";
        }catch(Exception e){

        }
      SpannableString localSpannableString = new SpannableString(AboutText);
      // Mask 1 is Linkify.WEB_URLS, so only web addresses become links.
      Linkify.addLinks(localSpannableString, 1);
      localTextView.setText(localSpannableString);
      localTextView.setTextSize(20.0F);
      // Gravity 17 is Gravity.CENTER.
      localTextView.setGravity(17);
      // Without LinkMovementMethod, taps on the linkified text would not open the links.
      localTextView.setMovementMethod(LinkMovementMethod.getInstance());
      this.alertDialog.setView(localTextView);
      // Button -1 is DialogInterface.BUTTON_POSITIVE.
      this.alertDialog.setButton(-1, getString(getResources().getIdentifier("OK", "string", getPackageName())), new CancelClickListener5(this));
      this.alertDialog.show();
    }

  /**
   * Registered in onCreate for the CAM_CHAT_RECEIVER action and unregistered in onDestroy. It
   * passes each broadcast unchanged to onChatMessage, which does all of the parsing.
   */
  public static class ChatReceiver
    extends BroadcastReceiver
  {
    private MainmenuActivity activity;
    
    public ChatReceiver(MainmenuActivity paramMainmenuActivity)
    {
      activity = paramMainmenuActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
      intent.getIntExtra("cam_idx", -1);
      activity.onChatMessage(intent);
    }
  }
  
  /**
   * Walks the first 24 slots. A channel is ended only in slots that also hold a stream server. The
   * first exception ends the walk silently, and the result is 0 in every case.
   */
  private static int releaseIceConns()
  {
    try
    {
      AppState localAppState = AppState.getInstance();
      for (int i = 0;i < 24; i++)
      {
        RequestServer localDTLSServer = localAppState.getStream(i);
        if (localDTLSServer != null)
        {
          // The slot is cleared before the server is stopped, so a lookup through getStream during
          // the stop finds no server.
          localAppState.setStream(i, null);
          localDTLSServer.stopServer();
          WebRtcChannel localWebRtcChannel = localAppState.getCameraStatus(i);
          if (localWebRtcChannel != null)
          {
            localAppState.setCameraStatus(i, null);
            localWebRtcChannel.endSession();
          }
        }
      }
    }
    catch (Exception localException){}
    return 0;
  }
  
  /**
   * Called by onStart after the cameras slots have been refilled. For each of the first 24 slots
   * that holds a camera, it reuses a live channel through connectSession, or starts a fresh
   * session when the channel is missing or terminated. An exception, including an index past the
   * end of cameras, is logged and skips the remaining slots.
   */
  private int startIceConnections()
  {
    try
    {
      AppState localAppState = AppState.getInstance();
      for (int i = 0;i < 24; i++)
      {
        if (cameras[i] == null) {
          continue;
        }
        WebRtcChannel localWebRtcChannel = localAppState.getCameraStatus(i);
        if ((localWebRtcChannel != null) && (!localWebRtcChannel.terminated))
        {
          Log.d("zzzmm", "ch" + i + " newIceConn connectSession 874");
          localWebRtcChannel.connectSession();
        }
        else
        {
          Log.d("zzzmm", "ch" + i + " newIceConn newIceConn 879");
          WebRtcChannel.startSession(i, this);
        }
      }
    }
    catch (Exception localFE)
    {
      Log.e("zzzmm", "mm: new_ice_conn: fe=" + Log.getStackTraceString(localFE));
    }
    return 0;
  }
  
  /**
   * Handles the answer of a RequestCameraTask for the camera chosen in onItemClick. It closes
   * connectDialog, then reports to selectedCallback: a null password sends what 0 with the value 0
   * and returns -1, and a password is stored with its port before what 1 carries the task.
   * selectedCallback must already be set.
   */
  private class RequestCallback
    extends RequestCameraTask.Callback
  {
    RequestCallback() {}
    
    @Override
    public int onRequestDipsInfo(RequestCameraTask task, String password, int port)
    {
      int i = 0;
      if (connectDialog != null) {
        connectDialog.dismiss();
      }
      if (password == null)
      {
        Message localMessage2 = selectedCallback.obtainMessage(0, Integer.valueOf(0));
        selectedCallback.sendMessage(localMessage2);
        i = -1;
      }
      else
      {
        selectedCallback.password = password;
        selectedCallback.port = port;
        Message localMessage1 = selectedCallback.obtainMessage(1, task);
        selectedCallback.sendMessage(localMessage1);
      }
      return i;
    }
  }
  
  private int startPolling(int index, Camera camera, ImageView icon, TextView statusView, ProgressBar progressBar)
  {
    int i = 0;
    StringBuffer localStringBuffer = new StringBuffer("http://");
    String localObject = localStringBuffer.append(camera.host).append(":").append(camera.port).append("/config.cgi").toString();
    pollers[index] = new HttpCgiTask(7500);
    statusHandlers[index] = new CameraCommandHandler(this, index, camera, icon, statusView, progressBar);
    requestCallbacks[index] = new CameraMessageHandler2(this, camera, index);
    requestTasks[index] = new RequestCameraTask();
    requestTasks[index].setCamera(camera);
    pollers[index].handler = statusHandlers[index];
    pollers[index].setCredentials3(camera.username, camera.password);
    pollers[index].cgiUrl = ((String)localObject);
    pollers[index].camera = camera;
    pollers[index].settings = requestCallbacks[index];
    pollers[index].requestTask = requestTasks[index];
    // Every poller in this class uses mode 100 and a 7500 ms timeout, the same interval that
    // onStart sets again on wake.
    pollers[index].mode = 100;
    requestTasks[index].begin();
    pollers[index].begin();
    return i;
  }

    /**
     * Called from both onStop and onDestroy. The released flag turns the second call into a no-op.
     * Afterwards showCameraStatus and changeIcon return -1 until startPolling refills the slot.
     * requestCallbacks and requestTasks keep their entries after cancelling.
     */
    private int releaseResources() {
        if (released) {
            return 0;
        }
        // The UI context is cleared only when it still points here, so a context that another
        // activity has set in the meantime stays in place.
        if (AppState.getInstance().getUiContext() == this) {
            AppState.getInstance().setUiContext(null);
        }
        if (cameraRequest != null) {
            cameraRequest.cancel();
            cameraRequest = null;
        }
        for (int i = 0; i < pollers.length; i++) {
            if (pollers[i] != null) {
                pollers[i].cancel();
            }
            if (requestTasks[i] != null) {
                requestTasks[i].cancel();
            }
            pollers[i] = null;
            statusHandlers[i] = null;
        }
        released = true;
        return 0;
    }

  /**
   * Chooses a code (0 Online, 1 Offline, 2 Password Error, 3 Connecting, 4 Busy, 5 Private),
   * applies its label and color to statusView, and shows the row spinner only for 3. When
   * AppState.isReady() is true, the work goes to showCameraStatus. Returns -1 for a bad index or
   * null argument, 1 when no progress bar is found, and otherwise 0. It is synchronized so that
   * calls from different threads do not interleave the row updates.
   */
  private synchronized int updateStatus(int index, Camera camera, TextView statusView, int state, int mode)
  {
    int j;

    Log.d("zzzmm", "show_cam_sta: " + index + ", " + state + ", " + mode);

    if (AppState.isReady())
    {
      j = showCameraStatus(index, state, mode);
    }
    else if (index < 0 || index >= CameraGroup.maxCameras || camera == null || statusView == null) {
        j = -1;
    } else {
        CameraState localCameraState2 = null;
        AppState localAppState = AppState.getInstance();
        if (localAppState != null) {
            localCameraState2 = localAppState.getSlot(index);
        }
        if (localCameraState2 == null) {
            localCameraState2 = new CameraState();
        }
        Camera localCamera = localAppState.getCamera(index);
        // A full camera forces Busy, and an authState of 2 forces Password Error. The state
        // parameter carries these overrides into the checks at the end.
        if (fullOfUser[index]) {
            state = 4;
        }
        if (localCameraState2.authState == 2) {
            state = 2;
        }
        int i;
        // The three roster checks below run one after another, and each calls getRosterOnlineState
        // again. A roster state of 1 starts from Online, or from Connecting while the camera is
        // neither directly connected nor in an active slot.
        if (chatManager != null) {
            if (chatManager.getRosterOnlineState(camera) == 1) {
                if (localCameraState2.directConn != 1 && !AppState.getInstance().isSlotActive(index)) {
                    switch (mode) {
                        case 0:
                            Log.d("zzz", "ccc");
                            i = 3;
                            break;
                        default:
                            if (localCamera.connectionState != 2) {
                                Log.d("zzz", "9ccc");
                                i = 3;
                                break;
                            }
                            i = 0;
                            break;
                    }
                } else {
                    i = 0;
                }
            } else {
                i = state;
            }
            // Roster state 2 maps directConn 0 to Connecting, 1 to Online and 2 to Offline. Any
            // other value keeps the earlier result.
            if (chatManager.getRosterOnlineState(camera) == 2) {
                if (localCameraState2 != null) {
                    switch (localCameraState2.directConn) {
                        case 0:
                            Log.d("zzz", "2ccc");
                            i = 3;
                            break;
                        case 1:
                            i = 0;
                            break;
                        case 2:
                            i = 1;
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.d("zzz", "3ccc");
                    i = 3;
                }
            }
            // Roster state 0 gives Online for a direct connection. directConn 0 or 2 gives
            // Connecting unless peerState is 1, in which case the incoming state stands.
            if (chatManager.getRosterOnlineState(camera) == 0) {
                if (localCameraState2 != null) {
                    switch (localCameraState2.directConn) {
                        case 0:
                            if (localCameraState2.peerState != 1) {
                                Log.d("zzz", "4ccc");
                                i = 3;
                            }
                            break;
                        case 1:
                            i = 0;
                            break;
                        case 2:
                            if (localCameraState2.peerState != 1) {
                                Log.d("zzz", "5ccc");
                                i = 3;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.d("zzz", "6ccc");
                    i = 3;
                }
            }
            // An authentication error reported by the chat manager wins over every result except
            // Offline.
            if (chatManager.getAuthState(camera) == 2 && i != 1) {
                i = 2;
            }
        } else {
            i = state;
        }
        // A mode of 0 recomputes the status from link and slot state. Any other value keeps
        // the roster result, but holds a fresh Offline back as Connecting.
        if (mode == 0) {
            // A null camera record is handled like one with connectionState 2.
            if (localCamera != null && localCamera.connectionState != 2) {
                if (localCameraState2.directConn != 1 && !localAppState.isSlotActive(index)) {
                    // This stamp starts the 15 s window that the branch below checks.
                    lastConnectTime = System.currentTimeMillis();
                    Log.d("zzz", "ch" + index + ": 7ccc");
                    i = 3;
                }
            } else {
                localAppState.getCameraStatus(index);
                // The link is up, so the result is Online when the camera is direct or its slot is
                // active. Otherwise it is Online only when the roster reports 1.
                if (localCameraState2.directConn != 1 && !localAppState.isSlotActive(index)) {
                    if (chatManager != null && chatManager.getRosterOnlineState(camera) == 1) {
                        i = 0;
                    } else {
                        Log.d("zzz", "10ccc");
                        i = 3;
                    }
                } else {
                    i = 0;
                }
            }
        } else if (i == 1 && System.currentTimeMillis() - lastConnectTime <= 15000L) {
            Log.d("zzz", "8ccc");
            i = 3;
        }
        // Offline is kept as it is. For any other code, the first matching rule wins: Password
        // Error, then Busy from state 4 or busyState (unless direct), then Private from state 5 or
        // privateState.
        if (i != 1) {
            if (state == 2) {
                i = 2;
            } else if (state == 4) {
                if (localCameraState2.directConn != 1) {
                    i = 4;
                }
            } else if (localCameraState2.busyState == 1) {
                if (localCameraState2.directConn != 1) {
                    i = 4;
                }
            } else if (state == 5) {
                i = 5;
            } else if (localCameraState2.privateState == 1) {
                i = 5;
            }
        }
      Log.d("zzzmm", "ch" + index + ": sccc: sta=" + i + ", " + mode);
      switch (i)
      {
        default: 
          break;
        case 0: 
          statusView.setText("Online");
          // Both halves require directConn != 1, so Online is blue unless the slot state is
          // online, when it is green.
          if ((localCameraState2.directConn != 1) && (localAppState.isSlotActive(index)) || (localCameraState2.directConn != 1))
          {
            statusView.setTextColor(Color.rgb(60, 120, 255));
          }
          else
          {
            // -16711936 is Color.GREEN and is reached only when directConn is 1. Every other
            // Online row uses the blue rgb(60, 120, 255).
            statusView.setTextColor(-16711936);
          }
          Log.d("zzzmm", "ch" + index + ": 2sccc: sta=" + i + ", " + mode);
          break;
        case 1: 
          statusView.setText("Offline");
          // -65536 is Color.RED and is used for every error-like status.
          statusView.setTextColor(-65536);
          break;
        case 2: 
          statusView.setText("Password Error");
          statusView.setTextColor(-65536);
          break;
        case 3: 
          statusView.setText("Connecting...");
          // -7829368 is Color.GRAY. Connecting is the only code that also shows the spinner.
          statusView.setTextColor(-7829368);
          break;
        case 4: 
          statusView.setText("Busy");
          statusView.setTextColor(-65536);
          break;
        case 5: 
          statusView.setText("Private");
          statusView.setTextColor(-65536);
          break;
      }
      // getChildAt counts only the rows currently laid out. When the row is not among them, the
      // spinner is searched for under statusView's root view, and the method returns 0 if there is
      // no root.
      View localView = cameraList.getChildAt(index);
      if (localView == null)
      {
        localView = statusView.getRootView();
        if (localView == null) {
          return 0;
        }
      }
      ProgressBar localProgressBar = (ProgressBar)localView.findViewById(getResources()
        .getIdentifier("progress", "id", getPackageName()));
      if (localProgressBar == null)
      {
        j = 1;
      }
      else
      {
        if (i == 3) {
            localProgressBar.setVisibility(View.VISIBLE);
        } else {
            localProgressBar.setVisibility(View.GONE);
        }
        j = 0;
      }
    }
    return j;
  }
  
  /**
   * This static helper and the ones like it below give other classes access to this activity's
   * private state.
   */
  public static int setRelayFlags(MainmenuActivity mainmenuActivity, int flags) {
      mainmenuActivity.relayFlags = flags;
    return flags;
  }

  public static int updateStatusFor(MainmenuActivity mainmenuActivity, int index, Camera camera, TextView statusView, int state, int mode)
  {
    return mainmenuActivity.updateStatus(index, camera, statusView, state, mode);
  }
  
  /**
   * Applies a chat broadcast to every camera slot that shares the dipsId of the camera at cam_idx,
   * then pushes message 1000 to each slot's status handler. Returns -1 for a missing intent, an
   * index out of range, no chatManager or no camera, and 0 otherwise. It does nothing when
   * AppState.isReady() is true.
   */
  private int onChatMessage(Intent intent)
  {
    int i = 0;
    Bundle bundle = intent.getExtras();
    Log.d("zzzmm", "on_chat_msg: " + bundle + ", " + (bundle != null ? bundle.hashCode() : 0));

    if (AppState.isReady()) {
        return i;
    }
    if (intent == null)
    {
      i = -1;
    }
    else
    {
      final int index = intent.getIntExtra("cam_idx", -1);
      if (index < 0 || index >= lastActivity.length)
      {
        i = -1;
      }
      else if (chatManager == null)
      {
        i = -1;
      }
      else
      {
        final Camera onCam = chatManager.getCamera(index);
        if (onCam == null)
        {
          i = -1;
        }
        else
        {
          // The lock on the array keeps this write separate from other threads that read the array
          // through getLastActivity.
          synchronized (lastActivity)
          {
            lastActivity[index] = System.currentTimeMillis();
          }
          int k = intent.getIntExtra("authState", 0);
          boolean fof = intent.getBooleanExtra("fullOfUser", false);
          int chatOnline = intent.getIntExtra("rosterOnline", 0);
          int cameraCount = chatManager.getCameraCount();
          // Several slots can hold the same physical camera, so the walk covers every camera that
          // the chat manager knows and not only cam_idx.
          for (int i3 = 0;i3 < cameraCount; i3++)
          {
            Camera camera = chatManager.getCamera(i3);
            if (camera == null) {
              continue;
            }
            try
            {
              // A failure while comparing ids, such as a missing dipsId, is logged with both ids
              // and skips only that camera.
              if (camera.dipsId.equals(onCam.dipsId) == false) {
                continue;
              }


                // rosterOnline 1 marks the camera as reachable through the relay and 2 marks it as
                // unreachable. Both store authState in relayStates, while 0 leaves these values
                // untouched. fullOfUser is overwritten in every case.
                if (chatOnline == 1)
                {
                  camera.rosterOnline = true;
                  relayed[i3] = true;
                  relayStates[i3] = k;
                }
                else if (chatOnline == 2)
                {
                  camera.rosterOnline = false;
                  relayed[i3] = false;
                  relayStates[i3] = k;
                }
                if (fof) {
                  fullOfUser[i3] = true;
                } else {
                    fullOfUser[i3] = false;
                }
              
            }
            catch (Exception localException)
            {
              Log.d("chat", "i=" + i3 + ", num_cam=" + cameraCount + ", cam=" + camera + ", on_cam=" + onCam);
              Log.d("chat", "cam.dips=" + camera.dipsId);
              Log.d("chat", "on_cam.dips=" + onCam.dipsId);
              Log.e("chat", "e=" + Log.getStackTraceString(localException));
              continue;
            }
            try
            {
              if (statusHandlers[i3] != null)
              {
                Message localMessage = null;
                // Offline takes priority over a password error, and a password error takes
                // priority over online. Any failure while sending skips that slot.
                if (chatOnline == 2)
                {
                  localMessage = statusHandlers[i3].obtainMessage(1000, "OFFLINE");
                }
                else if (k == 2)
                {
                  relayStates[i3] = 2;
                  localMessage = statusHandlers[i3].obtainMessage(1000, HttpCgiTask.USER_PWD_ERROR);
                }
                else if (chatOnline == 1)
                {
                  localMessage = statusHandlers[i3].obtainMessage(1000, "OK\r\n");
                }
                statusHandlers[i3].sendMessage(localMessage);
              }
            }
            catch (Exception localException)
            {
              continue;
            }
          }
        }
      }
    }
    return i;
  }
  
  public static Camera setContextCamera(MainmenuActivity mainmenuActivity, Camera contextCam)
  {
    mainmenuActivity.contextCamera = contextCam;
    return mainmenuActivity.contextCamera;
  }
  
  public static CamChatManager setChatManager(CamChatManager manager)
  {
    chatManager = manager;
    return chatManager;
  }
  
  public static View setClickedView(MainmenuActivity mainmenuActivity, View v)
  {
    mainmenuActivity.clickedView = v;
    return v;
  }
  
  /**
   * Status is used as a slot index. It refreshes relayed from the roster, then shows the spinner
   * unless the slot is directly connected or its peerState is 1, and shows it when the slot is
   * missing. Polling starts only when the slot has no poller yet.
   */
  public static void checkStatus(MainmenuActivity mainmenuActivity, Camera onCam, ImageView imageView, TextView textView, ProgressBar progressBar, int Status)
  {
    if (chatManager != null)
    {
      Log.d("ch0", "chk_sta: cam" + onCam.dipsId + " online=" + chatManager.getRosterOnlineState(onCam));
      if (chatManager.getRosterOnlineState(onCam) == 1)
      {
        mainmenuActivity.relayed[Status] = true;
      }
      else
      {
        mainmenuActivity.relayed[Status] = false;
      }
    }
    CameraState slot = AppState.getInstance().getSlot(Status);
    if (slot != null)
    {
      if ((slot.directConn != 1) && (slot.peerState != 1)) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
      }
    }
    else {
      progressBar.setVisibility(View.VISIBLE);
    }
    if (mainmenuActivity.pollers[Status] == null) {
      mainmenuActivity.startPolling(Status, onCam, imageView, textView, progressBar);
    }
  }
  
  public static boolean setReturning(MainmenuActivity mainmenuActivity, boolean status)
  {
    mainmenuActivity.returning = false;
    return mainmenuActivity.returning;
  }
  
  public static Camera[] getCameras(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.cameras;
  }
  
  public static int setSelectedIndex(MainmenuActivity mainmenuActivity, int selectedNid)
  {
    mainmenuActivity.selectedIndex = selectedNid;
    return mainmenuActivity.selectedIndex;
  }
  
  public static Camera setLastCamera(MainmenuActivity mainmenuActivity, Camera lastCam)
  {
    mainmenuActivity.lastCamera = lastCam;
    return mainmenuActivity.lastCamera;
  }

  public static boolean[] getDirectConn(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.directConn;
  }

  public static CamChatManager getChatManager()
  {
    return chatManager;
  }

  public static boolean[] getRelayed(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.relayed;
  }

  public static ImageButton getPtzButton(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.ptzButton;
  }

  public static int getRelayFlags(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.relayFlags;
  }

  public static int getGroupId(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.groupId;
  }
  
  /**
   * Replaces alertDialog with a dialog that cannot be cancelled, whose OK button runs
   * ExitClickListener. Any failure while showing it is ignored.
   */
  private void showNetworkDialog()
  {
    try
    {
      alertDialog = (new android.support.v7.app.AlertDialog.Builder(this)).create();
      alertDialog.setCancelable(false);
      alertDialog.setMessage(getString(getResources().getIdentifier("open_network", "string", getPackageName())));
      alertDialog.setButton(-1, getString(getResources().getIdentifier("OK", "string", getPackageName())), new ExitClickListener(this));
      alertDialog.show();
    }
    catch (Exception localException) {}
  }
  
  public static void showAboutDialogFor(MainmenuActivity mainmenuActivity)
  {
    mainmenuActivity.showAboutDialog();
  }
  
  /**
   * Adds an empty Camera to the current group. A nonzero result shows the Can_not_create toast,
   * where duration 1 is Toast.LENGTH_LONG. Otherwise it opens the V7 or the classic add screen
   * with mode 0, and clears returning so that onPause does not finish this activity.
   */
  public static void addCamera(MainmenuActivity mainmenuActivity)
  {
    Camera newCamera = new Camera();
    CameraGroup group = CameraGroup.findGroup(mainmenuActivity.groupId);
    if (group.addCamera(newCamera) != 0)
    {
      Toast.makeText(mainmenuActivity, mainmenuActivity.getString(mainmenuActivity.getResources()
        .getIdentifier("Can_not_create", "string", mainmenuActivity.getPackageName())), 1).show();
    }
    else
    {
      Intent intent = new Intent();
      if (AppState.isReady())
      {
        intent.putExtra("groupNID", mainmenuActivity.groupId);
        intent.putExtra("mode", 0);
        intent.setClass(mainmenuActivity, V7AddCameraActivity.class);
      }
      else
      {
        intent.putExtra("groupNID", mainmenuActivity.groupId);
        intent.putExtra("mode", 0);
        intent.setClass(mainmenuActivity, AddCameraActivity.class);
      }
      mainmenuActivity.startActivity(intent);
      mainmenuActivity.returning = false;
    }
  }
  
  /**
   * Returns 0 for mobile data, 1 for Wi-Fi and -1 for no connection. Network type 0 is TYPE_MOBILE
   * and 1 is TYPE_WIFI. Wi-Fi is checked last, so when both are connected the result is 1. A
   * lookup that throws counts as not connected, and callers show the network dialog on -1.
   */
  public final int getNetworkType()
  {
    int i = -1;
    ConnectivityManager localConnectivityManager = (ConnectivityManager)getSystemService("connectivity");
    NetworkInfo.State localState1 = null;
    try
    {
      localState1 = localConnectivityManager.getNetworkInfo(0).getState();
    }
    catch (Exception localException2) {}
    NetworkInfo.State localState2 = null;
    try
    {
      localState2 = localConnectivityManager.getNetworkInfo(1).getState();
    }
    catch (Exception localException1) {}
    if (localState1 == NetworkInfo.State.CONNECTED) {
      i = 0;
    }
    if (localState2 == NetworkInfo.State.CONNECTED) {
      i = 1;
    }
    Log.d("zzzmm", "net_info: wifi=" + localState2 + ", mobile=" + localState1 + ", type=" + i);
    return i;
  }
  
  @Override
  protected void finalize() {}
  
  /**
   * A url of 1 loads the icon path plus ".tmp" into the slot's thumbnail, but only when that file
   * exists and is not empty. Any other value changes nothing. Returns -1 when the slot has no
   * camera or no status handler, and 0 otherwise.
   */
  public final int changeIcon(int index,int url) {

      Log.v("zzzmm", "change Icon index = " + index);
    if (cameras[index] == null) {
        return -1;
    }
    if (statusHandlers[index] == null) {
        return -1;
    }
    Camera c = AppState.getInstance().getCamera(index);
    ImageView icon = statusHandlers[index].thumbnailView;
    switch(url)
    {
      case 2:
        break;
      case 1:
        File f = new File(c.getIconPath()+ ".tmp");
        if(f.exists() && (f.length() > 0)){
            Log.v("zzzmm", "change Icon index = " + index + " file len = " + f.length());
            icon.setImageURI(Uri.fromFile(new File(c.getIconPath()+ ".tmp")));
        }
        else{
            Log.v("zzzmm", "change Icon index = " + index + " file not exist ");
        }
    }
    return 0;
  }
  
  /**
   * Status for one row when AppState.isReady() is true. It adds code 6 (Offline, applied later)
   * and code 7 (Inactive). Returns -1 when the slot has no camera or no status handler, 1 when the
   * row has no progress bar, and otherwise 0. statusHandlers[index] must have been set by
   * startPolling.
   */
  public final int showCameraStatus(int index, int state, int mode)
  {
    int result = 0;
    Log.d("zzzmm", "show_cam_sta2: " + index + ", " + state + ", " + mode);
    if (cameras[index] == null) {
      return -1;
    }
    if (statusHandlers[index] == null) {
      return -1;
    }
    CameraState cameraState = null;
    AppState appState = AppState.getInstance();
    if (appState != null) {
      cameraState = appState.getSlot(index);
    }
    if (cameraState == null) {
      cameraState = new CameraState();
    }
    
    appState.getCamera(index);
    // A slot marked connected in AppState becomes Inactive, unless authState 2 turns the state
    // into Password Error first.
    if (appState.connected[index]) {
        state = 1;
    }
    int connType = ConnectionConfig.getDirConnRecord(index);
    if (cameraState.authState == 2) {
      state = 2;
    }
    int i;
    if (state == 1)
    {
      Log.d("zzzmm", "ch" + index + ": online_sta=" + cameraState.directConn + ", " + cameraState.peerState);
      if (appState.connected[index]) {
        i = 7;
      } else if ((cameraState.directConn != 1) && (!appState.isSlotActive(index))) {
        if ((cameraState.directConn == 2) && (!appState.isSlotActive(index))) {
          i = 1;
        } else if (!appState.isSlotActive(index)) {
          i = 6;
        } else {
          i = 3;
        }
      } else {
        i = 0;
      }
    }
    else
    {
      i = state;
    }
      // visible is set by onItemClick. A row that would be Online without a direct link shows
      // Connecting instead.
      if((appState.visible[index]) && (i == 0) && (cameraState.directConn != 1)){
          Log.d("zzzmm", "ch" + index + ": pvccc");
          i = 3;
      }
      if((statusPending[index]) && (cameraState.directConn != 1) && (i != 6)){
          Log.d("zzzmm", "ch" + index + ": 2pvccc");
          statusPending[index] = false;
          i = 3;
      }
    // These overrides apply whatever code was chosen above, Offline and Inactive included. A
    // recorded direct connection (connType 1) turns Busy or Private into Online. Example: state 4
    // with directConn 0 and connType 1 gives Online in green.
    if (state == 2) {
        i = 2;
    } else if (state == 4) {
        if (cameraState.directConn != 1 && connType != 1) {
            i = 4;
        } else {
            i = 0;
        }
    } else if (cameraState.busyState == 1) {
        if (cameraState.directConn != 1 && connType != 1) {
            i = 4;
        } else {
            i = 0;
        }
    } else if (state == 5) {
        if (cameraState.directConn != 1 && connType != 1) {
            i = 5;
        } else {
            i = 0;
        }
    } else if (cameraState.privateState == 1) {
        if (cameraState.directConn != 1 && connType != 1) {
            i = 5;
        } else {
            i = 0;
        }
    }
    TextView statusView = statusHandlers[index].nameView;
    Log.d("zzzmm", "ch" + index + ": sccc: sta=" + i + ", " + mode);
    switch (i)
    {
    default: 
      break;
    case 0: 
      statusView.setText("Online");
      // Green marks a direct link, either live (directConn 1) or recorded (connType 1). Blue marks
      // the rest.
      if (cameraState.directConn == 1) {
          statusView.setTextColor(-16711936);
      } else {
        Log.d("zzzmm", "ch" + index + ": 2sccc2: sta=" + i + ", " + mode + ", " + connType);
        if (connType == 1) {
          statusView.setTextColor(-16711936);
        } else {
          statusView.setTextColor(Color.rgb(60, 120, 255));
        }
      }
      Log.d("zzzmm", "ch" + index + ": 2sccc: sta=" + i + ", " + mode);
      break;
    case 1: 
      statusView.setText("Offline");
      statusView.setTextColor(-65536);
      break;
    case 2: 
      statusView.setText("Password Error");
      statusView.setTextColor(-65536);
      break;
    case 3: 
      statusView.setText("Connecting...");
      statusView.setTextColor(-7829368);
      break;
    case 4: 
      statusView.setText("Busy");
      statusView.setTextColor(-65536);
      break;
    case 5: 
      statusView.setText("Private");
      statusView.setTextColor(-65536);
      break;
    case 6:
      // The label stays as it is for now. OfflineStatusUpdater runs on the main thread 3 s later.
      new Handler(Looper.getMainLooper()).postDelayed(new OfflineStatusUpdater(this, index), 3000L);
      break;
    case 7:
      statusView.setText("Inactive");
      statusView.setTextColor(-65536);
      break;
    }

    // The same row lookup as in updateStatus. result stays 0 when there is no root view and 1 when
    // no progress bar is found.
    View localView = cameraList.getChildAt(index);
    if (localView == null)
    {
      localView = statusView.getRootView();
      if (localView == null) {
        return result;
      }
    }
    ProgressBar localProgressBar = (ProgressBar) localView.findViewById(getResources()
            .getIdentifier("progress", "id", getPackageName()));
    if (localProgressBar == null) {
        result = 1;
    } else if (i == 3) {
        localProgressBar.setVisibility(View.VISIBLE);
    } else {
        localProgressBar.setVisibility(View.GONE);
    }
    return result;

  }

  /**
   * A null item or an item with nid 0 or below only resets the selection. A valid item loads its
   * Camera, points cameraRequest at it (cameraRequest is created in onStart and must exist),
   * creates the callback that RequestCallback reports to, and opens LiveViewAAO.
   */
  public final void onItemClick(View view, int index)
  {
    AppState appState = AppState.getInstance();
    appState.timestamp = System.currentTimeMillis();
    Log.d("zzzmm", "ch" + index + ": click_lv");
    appState.visible[index] = true;
    CameraInfo item = (CameraInfo) adapter.getItem(index);
    if (item == null)
    {
      selectedNid = 1;
      selectedIndex = index;
    }
    else if (item.cameraNID <= 0)
    {
      Log.e(getString(getResources().getIdentifier("APP_NAME", "string", getPackageName())),
              "list_item_dpo.nid=" + item.cameraNID);
      selectedNid = 1;
      selectedIndex = index;
    }
    else
    {
      selectedNid = item.cameraNID;
      selectedIndex = index;
      clickedView = view;
      Camera camera = Camera.loadById(selectedNid);
      cameraRequest.setCamera(camera);
      selectedCallback = new CameraMessageHandler2(this, camera, 0);
      view.getTag();
      relayFlags = 0;
      // All 16 low bits start set. A bit stays set only for a camera whose authState is 1, so with
      // authState {1,0,1} the value becomes 65533, and bits beyond the camera count stay set.
      int authFlags = 65535;
      // The loop stops at the first empty slot. Example: relayed {T,F,T} and directConn {F,F,T}
      // give relayFlags 1, because only slot 0 is relayed without a direct link.
      for (int n = 0; n < cameras.length && cameras[n] != null; n++)
      {
        CameraState state = AppState.getInstance().getSlot(n);
        if (directConn[n]) {
          relayFlags &= ~(1 << n);
        } else if (relayed[n]) {
          relayFlags |= 1 << n;
        }
        if (state.authState == 1) {
          authFlags |= 1 << n;
        } else {
          authFlags &= ~(1 << n);
        }
      }
      Log.d("zzzmm", "ch" + index + ": direct=" + directConn[index] + ", relay=" + relayed[index] + ", ip=" + camera.host + ":" + camera.port);
      Intent intent = new Intent();
      intent.putExtra("cameraNID", camera.nid);
      intent.putExtra("cameraOrder", 0);
      intent.putExtra("groupNID", groupId);
      intent.putExtra("groupOrder", 0);
      intent.putExtra("viewerLayout", 1);
      intent.putExtra("googleRelayFlags", relayFlags);
      intent.putExtra("focusCamera", selectedIndex);
      intent.putExtra("camAuthResFlags", authFlags);
      intent.setClass(this, LiveViewAAO.class);
      // liveViewOpen stops onDestroy from releasing resources, and the cleared returning flag
      // stops onPause from finishing.
      liveViewOpen = true;
      startActivity(intent);
      returning = false;
    }
  }

  @Override
  public final void update()
  {
    getSupportFragmentManager();
  }
  
  public static ListView getCameraList(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.cameraList;
  }
  
  public static boolean[] getFullOfUser(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.fullOfUser;
  }
  
  public static long[] getLastActivity(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.lastActivity;
  }
  
  public static Handler getMainHandler(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.handler;
  }
  
  public static CameraCommandHandler[] getStatusHandlers(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.statusHandlers;
  }
  
  public static Handler getAltHandler(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.altHandler;
  }
  
  public static Camera getContextCamera(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.contextCamera;
  }
  
  public static ArrayList getListItems(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.listItems;
  }
  
  public static Vector getItems(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.items;
  }
  
  public static Camera getLastCamera(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.lastCamera;
  }
  
  public static View.OnClickListener getClickListener(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.clickListener;
  }
  
  public static int getSelectedIndex(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.selectedIndex;
  }
  
  public static HttpCgiTask[] getPollers(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.pollers;
  }
  
  public static CameraInfoHolder[] getIconLoaders(MainmenuActivity mainmenuActivity)
  {
    return mainmenuActivity.iconLoaders;
  }
  
  /**
   * The container, add and search buttons all use this listener. Each of their clicks only closes
   * popupDialog when it is showing.
   */
  @Override
  public void onClick(View view)
  {
    if ((popupDialog != null) && (popupDialog.isShowing())) {
      popupDialog.dismiss();
    }
  }
  
  /**
   * Both actions work on contextCamera, which has to be set through setContextCamera before the
   * menu opens. Item 0 opens AddCameraActivity in mode 1 for that camera, and item 1 asks for
   * confirmation before ConfirmClickListener3 deletes it.
   */
  @Override
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    int i = 1;
    switch (paramMenuItem.getItemId())
    {
      case 0:
      {
        Intent localIntent = new Intent();
        localIntent.putExtra("mode", i);
        localIntent.putExtra("nid", contextCamera.nid);
        localIntent.putExtra("groupNID", groupId);
        localIntent.putExtra("camIndex", selectedIndex);
        localIntent.setClass(this, AddCameraActivity.class);
        startActivity(localIntent);
        returning = false;
      }
      break;
      case 1:
        Camera.isReady();
        deleteListener = new ConfirmClickListener3(this, contextCamera);
        new ConfirmDialog(this, getString(getResources().getIdentifier("Confirm", "string", getPackageName())), getString(getResources().getIdentifier("Confirm_to", "string", getPackageName())) + " " + getString(getResources().getIdentifier("Delete", "string", getPackageName())).toLowerCase() + "?", getString(getResources().getIdentifier("OK", "string", getPackageName())), getString(getResources().getIdentifier("Cancel", "string", getPackageName())), deleteListener).show();
        break;
      default:
        return super.onContextItemSelected(paramMenuItem);
    }
    return true;
  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("zzzmm", "MMM 0");
        // Feature 8 is Window.FEATURE_ACTION_BAR. Features must be requested before any content is
        // set, so this comes before setContentView.
        getWindow().requestFeature(8);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        MainmenuActivity.instance = this;
        if (AppState.getInstance().appContext == null) {
            AppState.init(this);
        }
        if (AppState.isEnabled()) {
            Log.v("zzzmm", "isTeeBeeCam " + AppState.isEnabled());
        }
        Log.v("zzzmm", "isTeeBeeCam " + AppState.isEnabled());
        // With no network, only the dialog is shown and none of the setup below runs, so the
        // receiver, service binding, views and smack stay null.
        int type = getNetworkType();
        if (type == -1) {
            showNetworkDialog();
        } else {
            Log.v("dev_notify", "MainMenuAct.java curr_app_cfg.regid = " + ConnectionConfig.getInstance().cloudUser);
            // SmackAndroid is initialized before the chat service is bound, and onDestroy releases
            // it again through smack.onDestroy.
            smack = SmackAndroid.init(this);
            chatReceiver = new ChatReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("a.m.panoview.android.CAM_CHAT_RECEIVER");
            registerReceiver(chatReceiver, filter);
            // The chat service: CameraServiceConnection hands it the cameras and runs its loop on a thread of its own.
            serviceConnection = new CameraServiceConnection(this);
            // BIND_AUTO_CREATE starts the service if it is not running yet.
            bindService(new Intent(this, CamChatManager.class), serviceConnection, Context.BIND_AUTO_CREATE);
            AppState.appName(this);
            firstStart = true;
            // showAboutDialog reuses this dialog.
            alertDialog = new AlertDialog.Builder(this).create();
            // Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
            getWindow().addFlags(128);
            // Views and resources are looked up by name through getIdentifier. An unknown name
            // yields 0, and findViewById then returns null.
            setContentView(getResources().getIdentifier("main_menu", "layout", this.getPackageName()));
            appIcon = (ImageView) findViewById(getResources().getIdentifier("appicon", "id", this.getPackageName()));
            cameraContainer = (LinearLayout) findViewById(getResources().getIdentifier("ipcammain", "id", this.getPackageName()));
            addDeviceButton = (ImageView) findViewById(getResources().getIdentifier("imgAddDevice", "id", this.getPackageName()));
            searchDeviceButton = (ImageView) findViewById(getResources().getIdentifier("imgSearchDevice", "id", this.getPackageName()));
            cameraList = (ListView) findViewById(getResources().getIdentifier("listviewCamera", "id", this.getPackageName()));
            ptzButton = (ImageButton) findViewById(getResources().getIdentifier("ptz_vert_muscreen", "id", this.getPackageName()));
            LayoutInflater localLayoutInflater = getLayoutInflater();
            footerView = localLayoutInflater.inflate(getResources().getIdentifier("addvidicon_listitem", "layout", this.getPackageName()), null);
            // The footer is added before setAdapter is called further down, the order that older
            // ListView versions require.
            cameraList.addFooterView(footerView);
            RelativeLayout topBar = (RelativeLayout) findViewById(getResources().getIdentifier("top_relativeLayout", "id", this.getPackageName()));

            BitmapDrawable localBitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("top_bg", "drawable", this.getPackageName())));
            // The top bar background tiles the bitmap in both directions instead of stretching it.
            localBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            localBitmapDrawable.setDither(true);
            topBar.setBackgroundDrawable(localBitmapDrawable);
            cameraContainer.setOnClickListener(this);
            addDeviceButton.setOnClickListener(this);
            searchDeviceButton.setOnClickListener(this);
            ptzButton.setOnClickListener(new LiveViewClickListener(this));
            cameraList.setOnItemClickListener(new GroupItemClickListener4(this));
            cameraList.setOnItemLongClickListener(new ItemLongClickListener2(this));
            appIcon.setOnClickListener(new ButtonClickListener(this));
            Intent localIntent = getIntent();
            // The intent group defaults to 1. Below, a group holding a camera with the intent's
            // dipsID replaces it, and a stored last-notified group of 0 or more replaces both. A
            // null dipsID matches no camera.
            groupId = localIntent.getIntExtra("groupNID", 1);
            String dipsId = localIntent.getStringExtra("dipsID");
            int cameraCount = CameraGroup.getGroupCount();
            int i = 0;
            // find the group that holds the camera with the given dips id
            search:
            while (i < cameraCount) {
                CameraGroup localCameraGroup = CameraGroup.getGroupAt(i);
                int j = 0;
                int k = localCameraGroup.getCameraCount();
                while (j < k) {
                    Camera localCamera = localCameraGroup.getCamera(j);
                    if ((localCamera != null) && (localCamera.dipsId.equals(dipsId))) {
                        groupId = localCameraGroup.nid;
                        break search;
                    }
                    j++;
                }
                i++;
            }

            MessageUtil messageUtil = new MessageUtil();
            String groupName = messageUtil.read(ConnectionConfig.appName, "lastnotifygroup");
            Log.v("zzzmm", "lastnotifygroup = " + groupName);
            if (!groupName.equals("")) {
                int value = Integer.valueOf(groupName);
                if (value >= 0) {
                    groupId = value;
                }
            } else {
                messageUtil.flush(ConnectionConfig.appName);
            }
            // The chosen group is stored as lastgroup and flushed right away.
            messageUtil.write(ConnectionConfig.appName, "lastgroup", String.valueOf(groupId));
            messageUtil.flush(ConnectionConfig.appName);
            localIntent.getIntExtra("groupOrder", 0);
            CameraGroup localCameraGroup2 = new CameraGroup();
            cameraGroup = localCameraGroup2;
            cameraGroup.nid = groupId;
            Log.v("zzz", "Mainmenu groupID = " + groupId + " num_cam = " + localCameraGroup2.getCameraCount());
            int camCount = localCameraGroup2.getCameraCount();

            // Each camera of the group gets its AppState slot, a list item and an icon loader, and
            // its per-slot flags are reset. The first camera becomes the selection.
            for (int z = 0; z < camCount; z++) {
                final Camera localCamera = localCameraGroup2.getCamera(z);
                AppState.getInstance().setCamera(z, localCamera);
                listItems.add(new CameraInfo(this, z, localCamera));
                if (z == 0) {
                    selectedNid = localCamera.nid;
                    selectedIndex = 0;
                }
                directConn[z] = false;
                relayed[z] = false;
                fullOfUser[z] = false;
                relayStates[z] = 0;
                iconLoaders[z] = new CameraInfoHolder(this, z);
            }
            // The adapter is created only after listItems and the slots are filled.
            adapter = new CameraListAdapter3(this);
            cameraList.setAdapter(adapter);
            searchDialog = new ProgressDialog(this);
            searchDialog.setProgressStyle(0);
            searchDialog.setMessage(getString(getResources().getIdentifier("searching_tip", "string", getPackageName())));
            setTitle(getString(getResources().getIdentifier("APP_NAME", "string", getPackageName())));
            PushRegistrationTask pushTask = new PushRegistrationTask();
            // begin runs before register on the same task.
            pushTask.begin();
            pushTask.register();
            navDrawerFragment = ((NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(getResources().getIdentifier("navigation_drawer", "id", this.getPackageName())));
            NavigationDrawerFragment localNavigationDrawerFragment = navDrawerFragment;
            int id2 = getResources().getIdentifier("navigation_drawer", "id", this.getPackageName());
            DrawerLayout localDrawerLayout = (DrawerLayout) findViewById(getResources().getIdentifier("drawer_layout", "id", this.getPackageName()));
            localNavigationDrawerFragment.drawerView = localNavigationDrawerFragment.getActivity().findViewById(id2);
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            localNavigationDrawerFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            int i2 = localDisplayMetrics.widthPixels;
            // the drawer takes 70% of the screen width
            ViewGroup.LayoutParams slmd = localNavigationDrawerFragment.drawerView.getLayoutParams();
            // Example: a 1080 px wide screen gives 1080 * 7 / 10 = 756 px. Multiplying first keeps
            // the integer division from losing the fraction early.
            slmd.width = i2 * 7 / 10;
            localNavigationDrawerFragment.drawerView.setLayoutParams(slmd);
            localNavigationDrawerFragment.drawerLayout = localDrawerLayout;
            Context appContext = AppState.getInstance().appContext;
            // 8388611 is Gravity.START, so the shadow is drawn on the start edge of the drawer.
            localNavigationDrawerFragment.drawerLayout.setDrawerShadow(localNavigationDrawerFragment.getResources().getIdentifier("drawer_shadow", "drawable", appContext.getPackageName()), 8388611);
            ActionBar actionBar = localNavigationDrawerFragment.getActionBarCompat();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            localNavigationDrawerFragment.drawerToggle = new DrawerToggle(localNavigationDrawerFragment, localNavigationDrawerFragment.getActivity(), localNavigationDrawerFragment.drawerLayout, localNavigationDrawerFragment.getResources().getIdentifier("menuicon", "drawable", appContext.getPackageName()), localNavigationDrawerFragment.getResources().getIdentifier("navigation_drawer_open", "string", appContext.getPackageName()), localNavigationDrawerFragment.getResources().getIdentifier("navigation_drawer_close", "string", appContext.getPackageName()));
            // post delays the sync until the current message, including this onCreate, has
            // finished running.
            localNavigationDrawerFragment.drawerLayout.post(new DrawerSyncRunnable(localNavigationDrawerFragment));
            localNavigationDrawerFragment.drawerLayout.setDrawerListener(localNavigationDrawerFragment.drawerToggle);
        }

    }

  /**
   * While leaving for live view or restarting it, only the flag is cleared and the superclass is
   * called. Otherwise it releases pollers, unregisters the receiver, unbinds the service (only
   * when the receiver was still registered), shuts down smack and releases ICE sessions. Each step
   * logs its own failure and continues.
   */
  @Override
  protected void onDestroy()
  {
    if (liveViewOpen)
    {
      Log.d("zzzmm", "main_menu: on_destroy: start lv");
      liveViewOpen = false;
      super.onDestroy();
    }
    else if (restartLiveView)
    {
      Log.d("zzzmm", "main_menu: on_destroy: restart Live View");
      restartLiveView = false;
      super.onDestroy();
    }
    else
    {
      Log.d("zzz", "main_menu: on_destroy");
      releaseResources();
      try
      {
        if (chatReceiver != null)
        {
          unregisterReceiver(chatReceiver);
          chatReceiver = null;
          unbindService(serviceConnection);
        }
      }
      catch (Exception e)
      {
        Log.e("zzz", "main_menu: release: e=" + Log.getStackTraceString(e));
      }
      try
      {
        smack.onDestroy();
      }
      catch (Exception e)
      {
        Log.e("zzz", "main_menu: rel_ch: e=" + Log.getStackTraceString(e));
      }
      Log.v("zzzmm", "384 releaseIceConn onDestroy");
      releaseIceConns();
      super.onDestroy();
    }
  }

  /**
   * Refreshes each visible row by starting missing pollers and setting an initial status, then
   * schedules ItemStatusTask after 8 s. An exception stops the refresh, but the delayed task is
   * still scheduled.
   */
  @Override
  protected void onResume()
  {
    int i = 0;
    super.onResume();
    AppState appState = AppState.getInstance();
    // releaseResources clears this context again only while it still points at this activity.
    appState.setUiContext(this);
    try
    {
      cameraGroup = new CameraGroup();
      cameraGroup.nid = groupId;
      int camCount = cameraGroup.getCameraCount();
      // Only rows that currently exist in the list are touched, so a list without children skips
      // the whole refresh.
      for (; i < camCount && cameraList.getChildCount() > 0; i++)
      {
        Log.d("zzzmm", "ch" + i + ": mm: before_show_cam_sta2:");
        Camera camera = cameraGroup.getCamera(i);
        if (camera == null) {
          break;
        }
        View list_item = cameraList.getChildAt(i);
        if (list_item != null)
        {
          Log.d("zzzmm", "ch" + i + ": mm: 2before_show_cam_sta2:");
          statusPending[i] = true;
          ImageView icon = (ImageView) list_item.findViewById(getResources()
                  .getIdentifier("icon", "id", getPackageName()));
          TextView status = (TextView) list_item.findViewById(getResources()
                  .getIdentifier("status", "id", getPackageName()));
          if (status != null)
          {
            Log.d("zzzmm", "ch" + i + ": mm: 3before_show_cam_sta2:");
            ProgressBar progress = (ProgressBar) list_item.findViewById(getResources()
                    .getIdentifier("progress", "id", getPackageName()));
            if (progress != null)
            {
              Log.d("zzzmm", "ch" + i + ": mm: 4before_show_cam_sta2:");
              if (pollers[i] == null) {
                startPolling(i, camera, icon, status, progress);
              }
              // With AppState ready, a row is Online when directly connected or when its peerState
              // is 1, and Connecting otherwise.
              if (AppState.isReady())
              {
                CameraState cs = appState.getSlot(i);
                if (cs.directConn != 1 && cs.peerState != 1) {
                  showCameraStatus(i, 3, 0);
                } else {
                  showCameraStatus(i, 0, 0);
                }
              }
              else if (AppState.isChatEnabled())
              {
                // Chat mode checks in this order: roster offline, then a password error, then
                // roster online, and falls back to Connecting. Mode 0 makes updateStatus recompute
                // the result from the link and slot state.
                if (chatManager != null && chatManager.getRosterOnlineState(cameras[i]) == 2)
                {
                  relayed[i] = false;
                  updateStatus(i, cameras[i], status, 1, 0);
                }
                else if (chatManager != null && chatManager.getAuthState(cameras[i]) == 2)
                {
                  relayed[i] = false;
                  relayStates[i] = 2;
                  updateStatus(i, cameras[i], status, 2, 0);
                }
                else if (chatManager != null && chatManager.getRosterOnlineState(cameras[i]) == 1)
                {
                  relayed[i] = true;
                  updateStatus(i, cameras[i], status, 0, 0);
                }
                else
                {
                  updateStatus(i, cameras[i], status, 3, 0);
                }
              }
            }
          }
        }
      }
    }
    catch (Exception localException) {}
    // onResume runs on the main thread, so this Handler posts to the main looper.
    new Handler().postDelayed(new ItemStatusTask(this, appState), 8000L);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // The flag is still true only when no method of this class has started another activity since
    // onStart, for example when the Home key was pressed.
    if (returning)
    {
      releaseIceConns();
      finish();
    }
  }
  
  /**
   * It resets returning, makes sure AppState is initialized, and with a network present refills
   * every camera slot from the group before starting ICE sessions and a new RequestCameraTask. The
   * refresh runs while firstStart is true, which onCreate sets. Without a network it shows the
   * network dialog instead.
   */
  @Override
  protected void onStart()
  {
    super.onStart();
    returning = true;
    AppState appState = AppState.getInstance();
    if (appState.appContext == null) {
      AppState.init(this);
    }
    if (!firstStart) {
        return;
    }
    int type = getNetworkType();
    if (type != -1)
    {
      // Lets releaseResources run again at the next onStop.
      released = false;
      System.currentTimeMillis();
      cameraGroup = new CameraGroup();
      cameraGroup.nid = groupId;
      int camCount = cameraGroup.getCameraCount();
      for (int i = 0; i < CameraGroup.maxCameras; i++)
      {
        appState.resetRetryCount(i);
        appState.resetLostCount(i);
        appState.getSlot(i);
        // Slots past the group's size are emptied and their flags reset, so stale cameras from an
        // earlier group do not remain.
        if (i >= camCount)  {
          try
          {
            cameras[i] = null;
          }
          catch (Exception e)
          {
            Log.e("zzz", "main_menu: remove_cam: no cam at " + camCount);
          }
          directConn[i] = false;
          relayed[i] = false;
          fullOfUser[i] = false;
          relayStates[i] = 0;
        }
        else {
            Camera curr = cameraGroup.getCamera(i);
            Log.d("zzz", "ch" + i + ": nid=" + curr.nid + ", dips=" + curr.dipsId);
            if (curr == null) {
                break;
            }
            Camera tmpCam = cameras[i];
            cameras[i] = curr;
            CameraInfoHolder hdr = iconLoaders[i];
            // Each slot's name is fetched on a new thread of its own, so onStart does not wait for
            // it.
            new Thread(new CameraNameFetchTask(hdr)).start();

            // Carries the previous camera's connectionState over when the slot still holds the same
            // dipsId.
            if (tmpCam != null) {
                try {
                    if (tmpCam.dipsId.equals(curr.dipsId)) {
                        curr.connectionState = tmpCam.connectionState;
                    }
                } catch (Exception localException2) {
                }
            }
            directConn[i] = false;
            relayed[i] = false;
            fullOfUser[i] = false;
            // Existing pollers are woken with the same 7500 ms timeout rather than being
            // recreated.
            if (pollers[i] != null) {
                Log.d("zzz", "ch" + i + ": chk_direct_conn: itvl=" + 7500);
                pollers[i].setTimeout(7500L);
                pollers[i].wake();
            }
            try
            {
                if (cameraList.getChildCount() > 0) {
                    View list_item = cameraList.getChildAt(i);
                    if (list_item != null) {
                        ImageView icon = (ImageView) list_item.findViewById(getResources()
                                .getIdentifier("icon", "id", getPackageName()));
                        if (icon != null) {
                            File f = new File(curr.getIconPath());
                            // Clearing the image with null first makes the next setImageURI load
                            // the file again, because ImageView skips a URI equal to the one it
                            // already shows.
                            icon.setImageURI(null);
                            if ((f.exists()) && (f.length() > 0L)) {
                                icon.setImageURI(Uri.fromFile(new File(curr.getIconPath())));
                            } else {
                                // Without a non-empty icon file, the generic vidicon drawable is
                                // shown as the background.
                                icon.setBackgroundResource(getResources().getIdentifier("vidicon", "drawable", getPackageName()));
                            }
                        }
                    }
                }
            } catch (Exception localException3) {}
          }
        }
      Log.d("zzzmm", "557 new_ice_conn");
      // This runs after the slot loop so the sessions see the refreshed cameras array. onItemClick
      // needs the cameraRequest created below.
      startIceConnections();
      cameraRequest = new RequestCameraTask();
      cameraRequest.begin();
      if (ptzButton != null) {
        // 255 is full opacity on the 0–255 scale of ImageView.setAlpha(int).
        ptzButton.setAlpha(255);
      }
      return;
    }
    showNetworkDialog();
  }

  @Override
  protected void onStop()
  {
    // Pollers stop whenever the activity is hidden, including while live view runs.
    // releaseResources nulls them, so onResume starts fresh ones on return.
    releaseResources();
    super.onStop();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    boolean bool = super.onCreateOptionsMenu(paramMenu);
    return bool;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean bool = true;
    // Key 4 is KEYCODE_BACK, and only its first press is handled. It idles the chat manager,
    // releases ICE sessions and brings up the home screen with FLAG_ACTIVITY_CLEAR_TOP (67108864).
    // It also clears returning, so onPause keeps this activity instead of finishing it, and it
    // consumes the key.
    if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
          if (chatManager != null)
          {
            chatManager.setState(0);
          }
          try
          {
            Log.v("zzzmm", "775 releaseIceConn onKeyDown");
            releaseIceConns();
            Intent i = new Intent("android.intent.action.MAIN");
            i.setFlags(67108864);
            i.addCategory("android.intent.category.HOME");
            startActivity(i);
            returning = false;
          }
          catch (Exception localException1) {}
    } else {
      // Key 3 is KEYCODE_HOME. Setting returning here makes onPause release ICE sessions and
      // finish.
      if (keyCode == 3) {
        returning = true;
      }
      bool = super.onKeyDown(keyCode, event);
    }
    return bool;
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        super.onOptionsItemSelected(paramMenuItem);
        // Item 102 shows the about dialog and 103 closes the screen. The method returns true for
        // every item, after the superclass has already seen it.
        switch (paramMenuItem.getItemId()) {
            case 102:
                showAboutDialog();
                break;
            case 103:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

}
