/*
 * Runs a step-by-step wizard that adds a network camera to a group or edits an existing one.
 * showStep swaps the page layout for each step id and attaches shared click listeners. The many
 * static methods that take the activity let outside classes read and change its private state and
 * call its private steps. The camera is identified by a DIPS id, found through the native local
 * search, a scanned QR code or typed text; its IP comes from a DIPS search or from a
 * RequestCameraTask whose replies arrive as uiHandler messages. Wi-Fi details reach the camera
 * through an on-screen QR code, through UDP multicast and broadcast packets whose addresses and
 * lengths carry the data, or through config.cgi requests whose replies go to handler objects.
 * Fields such as foundDevices, dipsUid, searching and qrShown are shared with background threads,
 * and onStop cancels pending tasks and removes any network the activity added.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.ui.AnimatedGifImageView;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.AddCameraClickListener3;
import unnamed.AlphaClickListener2;
import unnamed.AppState;
import unnamed.CameraAddHandler2;
import unnamed.CameraGroup;
import unnamed.CameraListClickListener2;
import unnamed.CameraSearchAdapter2;
import unnamed.CancelDialogListener2;
import unnamed.CloseClickListener4;
import unnamed.ConfigEntry;
import unnamed.ConnectionConfig;
import unnamed.DeviceIdQueryHandler;
import unnamed.DismissDialogListener3;
import unnamed.FinishDialogListener2;
import unnamed.GifScaleType;
import unnamed.HttpCgiTask;
import unnamed.ListItemComparator;
import unnamed.MessageUtil;
import unnamed.Mode0To12ClickListener;
import unnamed.Mode0To16ClickListener;
import unnamed.Mode0To2ClickListener;
import unnamed.Mode16To6ClickListener;
import unnamed.ModeClickListener;
import unnamed.NextStepClickListener2;
import unnamed.PasswordSetter;
import unnamed.PasswordVisibilityListener6;
import unnamed.QrCodeImageLoader;
import unnamed.QrResultListener;
import unnamed.SearchingMessageRunnable;
import unnamed.SetPasswordHandler;
import unnamed.SetupResultHandler3;
import unnamed.StepClickListener;
import unnamed.TimeSyncRunnable;
import unnamed.CameraNameUpdater3;
import unnamed.CameraNameUpdater5;
import unnamed.V7CameraNameFetcher;
import unnamed.V7FinishClickListener;
import unnamed.V7PasswordVisibilityListener;
import unnamed.V7WifiSetupConfirmListener;
import unnamed.WaitForCameraRunnable;
import unnamed.V7DialogDismissListener;
import unnamed.WifiPasswordSender;
import unnamed.WifiScanReceiver3;
import unnamed.WifiSearchThread;
import unnamed.XmlDocumentParser;

/**
 * One activity runs the whole wizard and keeps the current page in step. handleResult makes it the
 * ZXing result listener once showStep(STEP_SCAN_QR) registers it with the scanner view.
 */
public class V7AddCameraActivity extends Activity implements QrResultListener{
	/**
	 * Set in onCreate to the most recently created activity and read through getInstance and by
	 * showWifi5GHint; nothing in this class clears it again.
	 */
	private  static V7AddCameraActivity instance=null;
	private WifiManager wifiManager;
	private WifiScanReceiver3 wifiScanReceiver;
	private ProgressDialog progressDialog;
	private ZXingScannerView scannerView;
	private boolean scannerPaused = false;
	/**
	 * A digit or ASCII letter chosen by showQrCode. It is embedded in the QR payload, and
	 * searchLocalCameras then accepts only a camera whose SummazySettingID starts with this
	 * character.
	 */
	public int  randomCode ;
	/**
	 * The last two octets of the connected access point's BSSID, parsed from hex in onStart and
	 * showWifiPwdPage. For "aa:bb:cc:dd:3c:5f", bssidMid is 60 and bssidLow is 95. Both stay 0 if
	 * no BSSID was ever read.
	 */
	private int bssidMid,bssidLow;
	/**
	 * Opaque black ARGB colour for set QR modules; unset modules are written as -1, which is
	 * opaque white.
	 */
	private int qrColor=0xff000000;
	static {
		// Runs when the class is first initialized, so the native library is loaded before
		// searchPnpCamera can be called.
		System.loadLibrary("angel");
	}
	/**
	 * Native local-network search returning an XML document with camera elements, or null, as
	 * consumed by searchLocalCameras.
	 */
	public native static String searchPnpCamera();
	/**
	 * Page ids passed to showStep. Each value selects one case there, and the step field holds the
	 * one last shown.
	 */
	final static int STEP_FIRST_BOOT = 0;
	final static int STEP_CHK_WIFI = 1;
	final static int STEP_CAM_RESET = 2;
	final static int STEP_WIFI_INFO 	= 3;
	final static int STEP_ADD_BY_1CLICK = 4;
	final static int STEP_APPLY_SETTINGS = 5;
	final static int	STEP_ADD_CAM			=	6;
	final static int	STEP_ADD_REMOTE		=	7;
	final static int STEP_NO_CAM = 8;
	final static int STEP_SET_PWD = 9;
	final static int STEP_LOCAL_NOCAM 		= 10;
	final static int STEP_SCAN_QR = 11;
	final static int STEP_CHK_WIRE = 12;
	final static int STEP_QR_OR_SUMMERY = 13;
	final static int STEP_GEN_WIFI_QR = 14;
	final static int STEP_ADD_REMOTE_QR = 15;
	final static int STEP_SETTING_CAM = 16;
	final static int STEP_RESET_CAMERA = 17;
	final static int STEP_QR_PRE_DESC = 18;

	/**
	 * Values of the "mode" intent extra. onCreate uses them to choose between a new camera and one
	 * loaded by nid, and returnToMainmenu uses them to decide how the camera is saved.
	 */
	private static final int MODE_INSERT = 0;
	private static final int MODE_MODIFY = 1;
	private static final int MODE_RESTORE = 2;

	private int	step = 0;
	/**
	 * Replaced in onCreate by the DEF_ADMIN_PASSWORD string resource. The fields below start with
	 * the empty initial value and only receive the resource text when showStep(STEP_FIRST_BOOT)
	 * copies it.
	 */
	private String defaultPassword = "";
	private String cameraPassword	= defaultPassword;
	private String newPassword			= defaultPassword;
	private String cameraName			= "IPCamera";
	
	private boolean autoAdd = false;
	private boolean remoteAdd	= false;
	
	private boolean passwordChanged = false;
	
	private ProgressDialog waitDialog = null;
	public  AlertDialog alertDialog = null;
	
	private ExecutorService executor		= null;
	/**
	 * Cameras found by searchLocalCameras, keyed by DIPS id with the IP as value.
	 * checkAndAddCamera takes the first key it iterates, and Hashtable gives no fixed order.
	 * Cleared at the start of each search and each QR display.
	 */
	private Hashtable<String, ConfigEntry>	foundDevices		= new Hashtable<String, ConfigEntry> ();
	
	private ExecutorService workerPool 		= null;
	private ExecutorService backgroundExecutor = null;
	private Thread searchThread = null;
	/**
	 * Volatile so a value written on one thread is seen by the others. runSearchStep sets it just
	 * before starting the sender thread, and resetSearching clears it.
	 */
	private volatile boolean searching = false;
	private volatile boolean qrShown = false;
	private int groupId = 1;
	private Camera camera = null;
	private RequestCameraTask requestTask = null;
	
	/**
	 * Receives the RequestCameraTask callbacks as messages: what 0 when no DIPS info came back
	 * (obj is the channel), what 1 after deviceId and port are set, and what 2 carrying a decoded
	 * Bitmap.
	 */
	DeviceIdQueryHandler uiHandler = new DeviceIdQueryHandler(this);
	
	/**
	 * Stays MODE_MODIFY unless the launching intent's mode extra says otherwise.
	 */
	private int mode = MODE_MODIFY;
		
	private ArrayList wifiList = new ArrayList();
	private ArrayList wifiNames = new ArrayList();
	public CameraSearchAdapter2 networkAdapter = null;
	public ListView wifiListView = null;
	private String ssid = null;
	private String wifiKey = null;
	private String bssid	= null;
	
	public String dipsId = null;
	private String cameraIp = null;
	private boolean addingCamera = false;
	private EditText pwdEditText		= null;
	private HttpCgiTask configTask			= null;
	private CameraAddHandler2 configCallback		= null;
	private String searchDid		 = null;
	private SetupResultHandler3 searchTask		= null;
	public String dipsUid		= null;
	
	private boolean addInProgress = false;
	
	private int retryCount = 0;
	private boolean receiverRegistered = false;
	
	private boolean directSet = false;
	private boolean scanning = false;
	
	/**
	 * Two slots for image-source queries, indexed by requestImageSource's index:
	 * saveCameraSettings uses 0 and addCamera uses 1, so the two requests never replace each
	 * other. onStop cancels both.
	 */
	private HttpCgiTask[] configTasks = new HttpCgiTask[2];
	private CameraAddHandler2[] configCallbacks = new CameraAddHandler2[2];
	
	private Thread pwdThread = null;
	/**
	 * Monitor held by addCamera while it sets the camera's host and port together.
	 */
	private Object lock = new Object();
	
	private boolean ipFound = false;
	private String originalDips = null;
	
	private Thread addThread = null;
	
	private int securityType = 1;	// 0: WEP, 1: WPA/WPA2-PSK
	
	private boolean scanDone = false;
	
	/**
	 * Network id of the Wi-Fi connection when loadWifiInfo last ran. connectWifi in non-manual
	 * mode re-enables it, and addWifiNetwork keeps a WPA test entry only if its id equals this
	 * one.
	 */
	private int currentNetworkId = 0;
	/**
	 * Id of a network that connectWifi added, or -1 for none; onStop removes that network from the
	 * device's Wi-Fi configuration and resets the field.
	 */
	private int addedNetworkId = -1;
	
	private String cameraAdminPwd = "";
	
	/**
	 * Starts at -1. nextRetryIndex returns the old value and then increments, so the first call
	 * returns -1 and leaves 0.
	 */
	private int retryIndex = -1;	
	
	private HttpCgiTask	pwdTask = new HttpCgiTask(0);
	private SetPasswordHandler pwdCallback = new SetPasswordHandler(this);
	
	/**
	 * Seconds left in a search. runSearchStep and resetCountdown set it to 120, and
	 * decrementCountdown counts it down.
	 */
	private int countdown = 120;	
	/**
	 * Selects the branch in runSearchStep (0 starts a search, 1 reads the password) and the text
	 * on the reset-guide page (0 for the QR path, 1 for the summary path).
	 */
	private int subStep	= 1;
	/**
	 * Set to 0 on STEP_CHK_WIRE and to 1 on STEP_SETTING_CAM; read through getWireMode.
	 */
	private int wireMode = 1;
	
	private String wifiPassword		= "";
	/**
	 * One entry per printable character, indexed by character minus 0x20, so the 96 entries cover
	 * codes 0x20 to 0x7F. sendTimingPulses subtracts them cumulatively from a packet length.
	 */
	private int[]			charOffsets		= new int[96];
	
	private View.OnClickListener firstInstallClick			= new Mode0To12ClickListener(this);
	private View.OnClickListener addCameraClick				= new Mode0To16ClickListener(this);
	private View.OnClickListener helpClick;
	private View.OnClickListener addLocalClick;
	private View.OnClickListener addRemoteClick;
	private View.OnClickListener yesClick;
	private View.OnClickListener noClick;
	private RequestCameraTask.Callback requestCallback;
	private View.OnClickListener listItemClick;
	private View.OnClickListener scanQrClick;
	
	
	/**
	 * Builds the click listeners and the callback that capture this. They are kept in fields so
	 * showStep can attach the same objects to each new layout.
	 */
	public V7AddCameraActivity() {
		new Mode0To2ClickListener(this);
		helpClick = new AlphaClickListener2(this);
		addLocalClick = new Mode16To6ClickListener(this);
		addRemoteClick = new ModeClickListener(this);
		scanQrClick = new NextStepClickListener2(this);
		yesClick = new AddCameraClickListener3(this);
		noClick = new StepClickListener(this);
		// Neither callback touches views. Both hand their results to uiHandler as messages, and
		// the handler acts on them.
		requestCallback = new RequestCameraTask.Callback() {
			@Override
			public int onRequestDipsInfo(RequestCameraTask sender, String dips,
					int channel) {
				
				int ret = 0;
				Log.d("zzz", "request cam dips ip = " +dips);
				// A null DIPS reply sends what 0 with the channel and returns -1. Otherwise the id
				// and channel are stored on the handler before what 1 is sent, so they are already
				// in place when the message is handled.
				if (dips == null) {
					Message msg = uiHandler.obtainMessage(0, Integer.valueOf(channel));
					uiHandler.sendMessage(msg);
					
					ret = -1;
				} else {
					uiHandler.deviceId = dips;
					uiHandler.port = channel;

					Message msg = uiHandler.obtainMessage(1, sender);
					uiHandler.sendMessage(msg);
				}
				return ret;
			}

			@Override
			public int onRequestImage(RequestCameraTask sender, byte[] data, int size) {
				
				// decodeByteArray yields null when the bytes are not an image, and that null is
				// then posted as the what 2 payload.
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, size);
				
				Message msg = uiHandler.obtainMessage(2, bm);
				uiHandler.sendMessage(msg);
				
				return 0;
			}
		};
		listItemClick = new CameraListClickListener2(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the screen on and shows the activity over the lock screen while the wizard runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		instance = this;
		// AppState is initialized with this activity if nothing has set its context yet, and this
		// activity then becomes the UI context; onResume repeats the same check.
		if (AppState.getInstance().appContext == null) {
			AppState.getInstance();
			AppState.init(this);
		}
		AppState.getInstance().setUiContext(this);
		// Read before showStep below, because STEP_FIRST_BOOT copies defaultPassword into
		// cameraPassword and newPassword.
		defaultPassword = this.getString(getResources().getIdentifier("DEF_ADMIN_PASSWORD", "string", this.getPackageName()));
		// offsets used by the timing pulses, indexed by (character - 0x20)
		charOffsets[0] = 67;
		charOffsets[1] = 66;
		charOffsets[2] = 91;
		charOffsets[3] = 73;
		charOffsets[4] = 74;
		charOffsets[5] = 83;
		charOffsets[6] = 75;
		charOffsets[7] = 62;
		charOffsets[8] = 81;
		charOffsets[9] = 79;
		charOffsets[10] = 68;
		charOffsets[11] = 77;
		charOffsets[12] = 76;
		charOffsets[13] = 18;
		charOffsets[14] = 70;
		charOffsets[15] = 72;
		charOffsets[16] = 21;
		charOffsets[17] = 20;
		charOffsets[18] = 22;
		charOffsets[19] = 33;
		charOffsets[20] = 39;
		charOffsets[21] = 43;
		charOffsets[22] = 47;
		charOffsets[23] = 44;
		charOffsets[24] = 35;
		charOffsets[25] = 34;
		charOffsets[26] = 89;
		charOffsets[27] = 82;
		charOffsets[28] = 85;
		charOffsets[29] = 80;
		charOffsets[30] = 92;
		charOffsets[31] = 78;
		charOffsets[32] = 69;
		charOffsets[33] = 2;
		charOffsets[34] = 36;
		charOffsets[35] = 24;
		charOffsets[36] = 28;
		charOffsets[37] = 4;
		charOffsets[38] = 50;
		charOffsets[39] = 40;
		charOffsets[40] = 32;
		charOffsets[41] = 6;
		charOffsets[42] = 56;
		charOffsets[43] = 46;
		charOffsets[44] = 19;
		charOffsets[45] = 26;
		charOffsets[46] = 11;
		charOffsets[47] = 10;
		charOffsets[48] = 41;
		charOffsets[49] = 63;
		charOffsets[50] = 12;
		charOffsets[51] = 14;
		charOffsets[52] = 16;
		charOffsets[53] = 30;
		charOffsets[54] = 53;
		charOffsets[55] = 54;
		charOffsets[56] = 60;
		charOffsets[57] = 49;
		charOffsets[58] = 59;
		charOffsets[59] = 87;
		charOffsets[60] = 71;
		charOffsets[61] = 84;
		charOffsets[62] = 88;
		charOffsets[63] = 65;
		charOffsets[64] = 90;
		charOffsets[65] = 1;
		charOffsets[66] = 37;
		charOffsets[67] = 23;
		charOffsets[68] = 27;
		charOffsets[69] = 3;
		charOffsets[70] = 51;
		charOffsets[71] = 38;
		charOffsets[72] = 31;
		charOffsets[73] = 5;
		charOffsets[74] = 57;
		charOffsets[75] = 45;
		charOffsets[76] = 17;
		charOffsets[77] = 25;
		charOffsets[78] = 8;
		charOffsets[79] = 7;
		charOffsets[80] = 42;
		charOffsets[81] = 64;
		charOffsets[82] = 9;
		charOffsets[83] = 13;
		charOffsets[84] = 15;
		charOffsets[85] = 29;
		charOffsets[86] = 52;
		charOffsets[87] = 55;
		charOffsets[88] = 61;
		charOffsets[89] = 48;
		charOffsets[90] = 58;
		charOffsets[91] = 94;
		charOffsets[92] = 93;
		charOffsets[93] = 95;
		charOffsets[94] = 86;
		charOffsets[95] = 96;

		// Must come before the first setContentView, which showStep(STEP_FIRST_BOOT) performs on
		// the next call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.showStep (STEP_FIRST_BOOT);
		
		// Placeholder camera. The switch below replaces it for MODE_INSERT and MODE_MODIFY, while
		// MODE_RESTORE and other modes keep this one.
		camera = new Camera();
		Camera.startSync();
		
		Intent intent = getIntent();
		intent.getStringExtra("searchUID");
		groupId = intent.getIntExtra("groupNID", 1);
		mode = intent.getIntExtra("mode", MODE_MODIFY);
		directSet = intent.getBooleanExtra("directset", false);
		
		switch (mode) {
		case MODE_INSERT:
			camera = new Camera();
			break;
		case MODE_MODIFY:
			// Modify mode loads the stored camera with the given nid (default 1) and remembers its
			// DIPS id, so checkAndAddCamera can tell a re-entered id from a new one. If no camera
			// is found, originalDips stays null.
			int nid = intent.getIntExtra("nid", 1);
			camera = Camera.loadById(nid);
			if (camera != null)
				this.originalDips = camera.dipsId;
			break;
		}
		
		// Started here and started again after each QR scan; addCamera uses it to ask for DIPS
		// info when no local IP is found.
		requestTask = new RequestCameraTask();
		requestTask.setCamera(camera);
		requestTask.begin();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			// Captures the current access point for the QR payload and the timing pulses. Any
			// failure is ignored, such as a BSSID with fewer than six fields, and the earlier
			// values stay.
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String bssid = info.getBSSID();
			if (bssid != null) {
				String[] fields = bssid.split(":");
				this.bssidLow = Integer.parseInt(fields[5], 16);
				this.bssidMid = Integer.parseInt(fields[4], 16);
				
				ssid = info.getSSID();
				// stripQuotes removes the double quotes Android puts around SSIDs.
				ssid = stripQuotes(ssid);
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if (AppState.getInstance().appContext == null) {
			AppState.getInstance();
			AppState.init(this);
		}
		AppState.getInstance().setUiContext(this);

		// Restarts the scanner only when onPause stopped it on the scan page with the camera
		// permission granted.
		if (scannerPaused && scannerView != null) {
			scannerPaused = false;
			scannerView.startCamera();
		}
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		
		try {
		
			if(scannerView!=null){
				scannerView.stopCamera();
				// Remembered so onResume can restart the scanner; on other pages, or without the
				// permission, the scanner stays stopped.
				scannerPaused = step == STEP_SCAN_QR && ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
			}
		
		 }
		 catch (Exception e) {
			 
			 Log.e("zzz", "e = " + Log.getStackTraceString(e));			 
			
		 }
		 
	}

	@Override
	protected void onStop() {
		try {
			// Removes the temporary network added by connectWifi before leaving, so it does not
			// stay among the device's saved networks.
			WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && addedNetworkId != -1) {
				wifiManager.removeNetwork(addedNetworkId);
				addedNetworkId = -1;
			}
			
			if (requestTask != null)
				requestTask.cancel();
			if (configTask != null)
				configTask.cancel();
			// Both image-source slots filled by requestImageSource.
			for (int i=0; i<2; i++)
				if (configTasks[i] != null)
					configTasks[i].cancel();
			
			// The flag stops a receiver that was never registered from being unregistered, which
			// would throw IllegalArgumentException.
			if (receiverRegistered) {
				unregisterReceiver(wifiScanReceiver);
				receiverRegistered = false;
			}			
		} catch (Exception e) {
			Log.e("zzz", "add_cam: on_stop: e=" + Log.getStackTraceString(e));
		}
		
		try {
			// join blocks the UI thread until the add thread finishes. The reference is cleared in
			// finally even if the join is interrupted.
			if (addThread != null && addThread.isAlive())
				addThread.join();
		} catch (Exception e) {
			Log.e("zzz", "test_ipcam: join: e=" + Log.getStackTraceString(e));
		}
		finally {
			addThread = null;
		}
		try {
			if (pwdTask != null)
				pwdTask.cancel();
		}catch (Exception e) {
		}
		super.onStop();
	}

	/**
	 * Each of the static methods from here on takes the activity and reads, writes or calls one of
	 * its private members, so other classes can drive the wizard. getStep runs checkAndAddCamera
	 * and returns its status.
	 */
	public static int getStep (V7AddCameraActivity instance) {
		return instance.checkAndAddCamera();
	}

	public static boolean isIpFound (V7AddCameraActivity instance) {
		return instance.ipFound;
	}

	/**
	 * Stores dipsUid, cameraName and cameraPassword in the shared ConnectionConfig's cloud fields
	 * and saves it, then starts the image-source query in slot 0.
	 */
	public static void saveCameraSettings (V7AddCameraActivity instance) {
		ConnectionConfig config = ConnectionConfig.getInstance();
		config.cloudToken = instance.dipsUid;
		config.cloudServer = instance.cameraName;
		config.cloudSecret = instance.cameraPassword;
		config.saveConfig();
		instance.requestImageSource(instance.camera, 0);
	}

	public static ProgressDialog getProgressDialog(V7AddCameraActivity instance) {
		return instance.progressDialog;
	}

	public static int getRetryIndex (V7AddCameraActivity instance) {
		return instance.retryIndex;
	}
	
	/**
	 * Post-increment: returns the index before adding one.
	 */
	public static int nextRetryIndex (V7AddCameraActivity instance) {
		return instance.retryIndex ++;
	}

	public static String getDipsId (V7AddCameraActivity instance) {
		return instance.dipsId;
	}

	public static HttpCgiTask getConfigTask (V7AddCameraActivity instance) {
		return instance.configTask;
	}

	/**
	 * Builds a config.cgi update that points the camera at the phone's Wi-Fi: WPA-PSK when
	 * securityType is 1, or open WEP with key 1 when it is 0. The SSID and key are URL-encoded,
	 * while the BSSID is sent as is. Any earlier configTask is cancelled, and a new mode 10 task
	 * starts with the admin password held in cameraAdminPwd.
	 */
	public static void sendWifiConfig (V7AddCameraActivity instance) {
		StringBuffer sb = null;
		if (instance.securityType == 1) {
			try {
				sb = new StringBuffer("http://");
				sb.append(instance.cameraIp)
					.append("/config.cgi?action=update&Network.Wireless.Mode=managed&Network.Wireless.SecurityMode=wpa-psk&Network.Wireless.ESSID=")
					.append(URLEncoder.encode(instance.ssid, "UTF-8"))
					.append("&Network.Wireless.BSSID=")
					.append(instance.bssid)
					.append("&Network.Wireless.W0.Key=")
					.append(URLEncoder.encode(instance.wifiKey, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				sb = null;
			}
		}
		else if (instance.securityType == 0) {
			try {
				sb = new StringBuffer("http://");
				sb.append(instance.cameraIp)
					.append("/config.cgi?action=update&Network.Wireless.Mode=managed&Network.Wireless.SecurityMode=wep&Network.Wireless.ESSID=")
					.append(URLEncoder.encode(instance.ssid, "UTF-8"))
					.append("&Network.Wireless.BSSID=")
					.append(instance.bssid)
					.append("&Network.Wireless.WEP.Authentication=open")
					.append("&Network.Wireless.WEP.Enabled=yes")
					.append("&Network.Wireless.WEP.GenerationMethod=manual")
					.append("&Network.Wireless.WEP.Key1=")
					.append(URLEncoder.encode(instance.wifiKey, "UTF-8"))
					.append("&Network.Wireless.WEP.ActiveKey=1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					sb = null;
				}
		}

		// sb is assigned only in the two branches above, so securityType must be 0 or 1 when this
		// runs.
		String cgiUrl = sb.toString();
		if (instance.configTask != null)
			instance.configTask.cancel();
		
		instance.configTask = new HttpCgiTask(0);
		instance.configCallback = new CameraAddHandler2(instance, null, 0);
		instance.configTask.handler = instance.configCallback;
		instance.configTask.camera = null;
		instance.configTask.setCredentials3("admin", instance.cameraAdminPwd);
		instance.configTask.cgiUrl = cgiUrl;
		instance.configTask.mode = 10;
		instance.configTask.begin();
	}

	public static void connectToWifi (V7AddCameraActivity instance) {
		// Runs connectWifi in non-manual mode, which re-enables the network recorded by
		// loadWifiInfo.
		instance.connectWifi(instance.ssid, instance.wifiKey, false);
	}

	/**
	 * Looks up searchDid through AddCameraActivity's search while holding MainmenuActivity.lock,
	 * so it cannot overlap other searches that hold that lock. Returns true only when a camera
	 * element's dips field equals searchDid, and shows a toast when the search returns null.
	 */
	public static boolean searchCamera (V7AddCameraActivity instance) {
		String xmlDoc = null;
		
		Log.d("zzz", "0");
		synchronized (MainmenuActivity.lock) {
			xmlDoc = AddCameraActivity.getSearchCamDid1(instance.searchDid);
		}
		if (xmlDoc == null) {
			Toast.makeText(instance, "search error", Toast.LENGTH_LONG).show();
			
			return false;
		}
		
		Log.d("zzz", "1");
		XmlDocumentParser xdp = new XmlDocumentParser();
		Document doc = XmlDocumentParser.parse(xmlDoc);
		if (doc == null)
			return false;
		
		NodeList list = doc.getElementsByTagName("camera");
		if (list == null)
			return false;
					
		int count = list.getLength();
		for (int index=0; index<count; ++index) {
			Element elm = (Element)list.item(index);
			if (xdp.getField(elm, "dips").equals(instance.searchDid)) {
				return true;
			}
		}			
	
		Log.d("zzz", "2");
		return false;
	}

	public static SetupResultHandler3 getSearchTask (V7AddCameraActivity instance) {
		return instance.searchTask;
	}

	public static boolean isScanDone (V7AddCameraActivity instance) {
		return instance.scanDone;
	}

	public static Thread getAddThread (V7AddCameraActivity instance) {
		return instance.addThread;
	}

	public static int getRetryCount (V7AddCameraActivity instance) {
		return instance.retryCount;
	}

	/**
	 * Targets the camera's own access point address from the CAMERA_AP_HOST resource and asks it
	 * to list Network.DIPS.ID. The reply goes to a CameraAddHandler2 through a mode 11 task, which
	 * replaces any running configTask.
	 */
	public static void requestCameraList (V7AddCameraActivity instance) {
		instance.cameraIp = instance.getString(instance.getResources().getIdentifier("CAMERA_AP_HOST", "string", instance.getPackageName()));
		Log.d("zzz","IP = " + instance.cameraIp);
		StringBuffer sb = new StringBuffer("http://");
		sb.append(instance.cameraIp)
			.append("/config.cgi?action=list&group=Network.DIPS.ID");
		String cgiUrl = sb.toString();
		
		if (instance.configTask != null)
			instance.configTask.cancel();
		
		instance.configTask = new HttpCgiTask(0);
		instance.configCallback = new CameraAddHandler2(instance, null, 0);
		instance.configTask.handler = instance.configCallback;
		instance.configTask.camera = null;
		instance.configTask.setCredentials3("admin", instance.cameraAdminPwd);
		instance.configTask.cgiUrl = cgiUrl;
		instance.configTask.mode = 11;
		instance.configTask.begin();
	}

	public static Thread getPwdThread (V7AddCameraActivity instance) {
		return instance.pwdThread;
	}

	public static int getGroupId (V7AddCameraActivity instance) {
		return instance.groupId;
	}

	public static boolean isAutoAdd (V7AddCameraActivity instance) {
		return instance.autoAdd;
	}

	/**
	 * Changes the camera's admin password to newPassword at its host and port, authenticating with
	 * the camera's current username and password. The reply goes to a new SetPasswordHandler, and
	 * the task replaces pwdTask, which onStop cancels.
	 */
	public static void sendCameraPassword (V7AddCameraActivity instance) {
		StringBuffer sb = new StringBuffer("http://");
		sb.append(instance.camera.host).append(":").append(Integer.toString(instance.camera.port))
			.append("/usrgrp.cgi?action=update&user=admin&pwd=")
			.append(encodeQueryValue(instance.newPassword))
			.append("&grp=administrator&sgrp=ptz");
		StringBuffer sbp = new StringBuffer();
		sbp.append("set_cam_pwd: host=").append(instance.camera.host).append(":").append(instance.camera.port);
		Log.d("zzz", sbp.toString());
		String cgiUrl = sb.toString();
		instance.pwdTask = new HttpCgiTask(0);
		instance.pwdCallback = new SetPasswordHandler(instance);
		instance.pwdTask.handler = instance.pwdCallback;
		instance.pwdTask.camera = instance.camera;
		instance.pwdTask.setCredentials3(instance.camera.username, instance.camera.password);
		instance.pwdTask.cgiUrl = cgiUrl;
		instance.pwdTask.mode = 0;
		instance.pwdTask.begin();
	}

	/**
	 * Returns the raw value if the UTF-8 encoding is reported as unsupported.
	 */
	private static String encodeQueryValue (String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

	public static boolean isAddInProgress (V7AddCameraActivity instance) {
		return instance.addInProgress;
	}

	public static WifiManager getWifiManager (V7AddCameraActivity instance) {
		return instance.wifiManager;
	}

	public static void showWifiPasswordDialog (V7AddCameraActivity instance) {
		instance.askWifiPassword();
	}

	public static void addCameraNow (V7AddCameraActivity instance) {
		instance.addCamera();
	}

	public static boolean isAddingCamera (V7AddCameraActivity instance) {
		return instance.addingCamera;
	}

	public static ExecutorService getBackgroundExecutor (V7AddCameraActivity instance) {
		return instance.backgroundExecutor;
	}
	
	/**
	 * Packs three characters and a sequence number into a multicast group address. Each character
	 * minus 32 is a base-96 digit (9216 is 96*96 and 884736 is 96^3), so characters must lie in
	 * 32..127 for every digit to stay below 96.
	 */
	private static int sendMulticastPacket (int retry, int b0, int b1, int b2) throws IOException {
		byte[]	buffer = new byte[1024];
		Random	rander = new Random();
		rander.nextBytes(buffer);

		// Example: 'A','B','C' with retry 1 give 33 + 34*96 + 35*9216 + 884736 = 1210593. Its
		// bytes are c2 18, c1 120 and c0 225, so the packet goes to 239.18.120.225.
		int c = b0-32 + (b1-32)*96 + (b2-32)*9216 + 884736*retry;
		int c0 = c%256;
		int c1 = (c>>8)%256;
		int c2 = c>>16;
		
		// Each random port is shifted up by 2000 when it falls below 2000, so both end up in
		// 2000..65535.
		int sourcePort = Math.abs(rander.nextInt()%65536);
		int destPort = Math.abs(rander.nextInt()%65536);
		if (sourcePort < 2000)
			sourcePort += 2000;
		if (destPort < 2000)
			destPort += 2000;
		
		StringBuffer sb = new StringBuffer();
		sb.append("239.").append(c2).append(".").append(c1).append(".").append(c0);
		
		// The payload length carries data too: (c0 ^ c1 ^ c2) * 2 + 512, at most 1022, which fits
		// the 1024-byte random buffer. For the example above, 225 ^ 120 ^ 18 = 139 gives 790
		// bytes.
		int size = c0^c1^c2;
		size = (size << 1) + 512;
		
		InetAddress addr = InetAddress.getByName(sb.toString());
		// A new socket is used for each packet and closed in finally, even if send throws; the
		// IOException still reaches the caller.
		DatagramSocket socket = new DatagramSocket(sourcePort);
		try {
			socket.send(new DatagramPacket(buffer, 0, size, addr, destPort));
			socket.disconnect();
		} finally {
			socket.close();
		}
		return 0;
	}
	
	public static int showStepFor (V7AddCameraActivity instance, int step) {
		return instance.showStep(step);
	}

	public static AlertDialog setAlertDialog (V7AddCameraActivity instance, AlertDialog alertDialog) {
		instance.alertDialog = alertDialog;
		return instance.alertDialog;
	}

	public static ProgressDialog setProgressDialog (V7AddCameraActivity instance, ProgressDialog progressDialog) {
		instance.progressDialog = progressDialog;
		return instance.progressDialog;
	}

	/**
	 * Searches for the camera's dipsId up to twice and returns the ip field of the first camera
	 * element whose dips field matches. A parse failure or a missing list returns null at once,
	 * while an exception inside the loop only ends that attempt. Null also means no match in
	 * either attempt.
	 */
	private static String getCameraIp (Camera camera) {
		int i = 0;
		String dips = camera.dipsId;

		do {
			String xmlDoc = null;
			synchronized (MainmenuActivity.lock) {
				xmlDoc = AddCameraActivity.getSearchCamDid1(dips);
			}
			
			if (xmlDoc != null) {
				XmlDocumentParser xdp = new XmlDocumentParser();
				Document doc = XmlDocumentParser.parse(xmlDoc);
				if (doc == null)
					return null;
				
				NodeList list = doc.getElementsByTagName("camera");
				if (list == null)
					return null;
				
				int count = list.getLength();
				for (int index=0; index<count; ++index) {
					try {
						Element elm = (Element)list.item(index);
						if (dips.equals(xdp.getField(elm, "dips"))) {	
							return xdp.getField(elm, "ip");
						}
					} catch (Exception e1) {
						break;
					}
				}
			}
		} while (++i < 2);
		return null;
	}

	public static String getDipsUid (V7AddCameraActivity instance) {
		return instance.dipsUid;
	}

	public static String setCameraName (V7AddCameraActivity instance, String cameraName) {
		instance.cameraName = cameraName;
		return instance.cameraName;
	}

	public static Thread setAddThread (V7AddCameraActivity instance, Thread addThread) {
		instance.addThread = addThread;
		return addThread;
	}

	public static ExecutorService setBackgroundExecutor (V7AddCameraActivity instance, ExecutorService executor) {
		instance.backgroundExecutor = executor;
		return executor;
	}

	public static SetupResultHandler3 setSearchTask (V7AddCameraActivity instance, SetupResultHandler3 searchTask) {
		instance.searchTask = searchTask;
		return searchTask;
	}

	public static boolean clearQrShown (V7AddCameraActivity instance, boolean qrShown) {
		instance.qrShown = false;
		return false;
	}

	/**
	 * "DIRECT-xy-Printer" gives true, but "DIRECTNET" gives false, because the text before the
	 * first dash must equal DIRECT exactly.
	 */
	public static boolean isWifiDirect (String ssid) {
		return ssid.split("-")[0].equals("DIRECT");
	}

	/**
	 * The thread starts at once and no reference is kept, so it cannot be joined or interrupted
	 * from this class; the same holds for the other start methods below.
	 */
	public static void startWifiThread (V7AddCameraActivity instance) {
		new Thread(new TimeSyncRunnable(instance)).start();
	}

	public static void startSetupThread (V7AddCameraActivity instance) {
		new Thread(new PasswordSetter(instance)).start();
	}

	/**
	 * The argument is a datagram length, not a count: that many random bytes from the 2048-byte
	 * buffer go to the broadcast address, so it must lie in 0..2048. The 1 ms sleep puts a gap
	 * between consecutive pulses.
	 */
	private static int sendBroadcastPacket (int retry) throws IOException {
		byte[]	buffer = new byte[2048];
		Random	rander = new Random();
		rander.nextBytes(buffer);

		InetAddress addr = InetAddress.getByName("255.255.255.255");
		// Fixed source port 28517; the socket is closed in finally so the next call can bind the
		// same port again.
		DatagramSocket socket = new DatagramSocket(28517);
		try {
			socket.send(new DatagramPacket(buffer, 0, retry, addr, 29152));
			socket.disconnect();
		} finally {
			socket.close();
		}
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Always sets 120 seconds; the seconds argument is not read.
	 */
	public static int resetCountdown (V7AddCameraActivity instance, int seconds) {
		instance.countdown = 2*60;
		return instance.countdown;
	}

	public static ProgressDialog getWaitDialog (V7AddCameraActivity instance) {
		return instance.waitDialog;
	}

	public static Thread clearPwdThread (V7AddCameraActivity instance, Thread thread) {
		instance.pwdThread = null;
		return instance.pwdThread;
	}

	/**
	 * Sends the password as multicast packets. A header goes to 239.c.bssidMid.bssidLow with c =
	 * (length + 2) / 3, then sendMulticastPacket sends three characters at a time with sequence
	 * numbers starting at 1. The two "?" added here only shape c and r and are never sent; 127
	 * fills a short last group. For "abcd", "abcd??" gives c 2 and r 0: the header, then "abc" as
	 * group 1, then 'd',127,127 as group 2.
	 */
	public static void sendCodedSetup (V7AddCameraActivity instance, String password) {
		String tipsPassword = password + "?";
		tipsPassword = tipsPassword + "?";
		int s = tipsPassword.length();
		int c = s/3;
		int r = s%3;
		
		try {
			int	b0 = instance.bssidLow;
			int	b1 = instance.bssidMid;
			
			byte[]	buffer = new byte[1024];
			Random	rander = new Random();
			rander.nextBytes(buffer);

			int sourcePort = Math.abs(rander.nextInt()%65536);
			int destPort = Math.abs(rander.nextInt()%65536);
			if (sourcePort < 2000)
				sourcePort += 2000;
			if (destPort < 2000)
				destPort += 2000;
			
			StringBuffer sb = new StringBuffer();
			sb.append("239.").append(c).append(".").append(b1).append(".").append(b0);
			
			// The header length uses the same rule as sendMulticastPacket: (b0 ^ b1 ^ c) * 2 + 512
			// bytes.
			int size = b0^b1^c;
			size = (size << 1) + 512;
			
			InetAddress addr = InetAddress.getByName(sb.toString());
			DatagramSocket socket = new DatagramSocket(sourcePort);
			try {
				socket.send(new DatagramPacket(buffer, 0, size, addr, destPort));
				socket.disconnect();
			} finally {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Sends groups 1 to c-1 and leaves i equal to c for the last group. An IOException on one
		// packet is printed, and the remaining packets are still sent.
		int i=1;
		for (; i<=c-1; ++i) {
			try {
				sendMulticastPacket(i, tipsPassword.charAt(3*(i-1)), tipsPassword.charAt(3*i-2), tipsPassword.charAt(3*i-1));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// r decides how many real characters the last group holds: three when r is 2, one when r
		// is 0, two when r is 1. The two padding characters account for the rest of the length.
		if (r == 2) {
			try {
				sendMulticastPacket(i, tipsPassword.charAt(3*(i-1)), tipsPassword.charAt(3*i-2), tipsPassword.charAt(3*i-1));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if (r == 0) {
			try {
				sendMulticastPacket(i, tipsPassword.charAt(3*(i-1)), 127, 127);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if (r == 1) {
			try {
				sendMulticastPacket(i, tipsPassword.charAt(3*(i-1)), tipsPassword.charAt(3*i-2), 127);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * mag names a string resource. The dialog is created once with cancel and dismiss listeners
	 * and then reused; a call made while it is showing keeps the old message. setCancelable(false)
	 * stops the back key from closing it.
	 */
	private void showProgress (String mag) {
		if (this.waitDialog == null) {
			this.waitDialog = new ProgressDialog(this);
			this.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.waitDialog.setOnCancelListener(new CancelDialogListener2(this));
			this.waitDialog.setOnDismissListener(new DismissDialogListener3(this));
		}
		if (!this.waitDialog.isShowing()) {
			this.waitDialog.setCancelable(false);
			this.waitDialog.setMessage(getString(getResources().getIdentifier(mag, "string", this.getPackageName())));
			this.waitDialog.show();
		}
	}

	/**
	 * Always clears searching, whatever the argument; several setters below likewise write a fixed
	 * value (clearQrShown, markPasswordChanged, setRemoteAdd, clearAddedNetworkId,
	 * resetRetryCount, clearAddInProgress, clearDirectSet, clearPwdThread).
	 */
	public static boolean resetSearching (V7AddCameraActivity instance, boolean searching) {
		instance.searching = false;
		return instance.searching;
	}

	public static int setSubStepArg (V7AddCameraActivity instance, int subStepArg) {
		instance.subStep = subStepArg;
		return instance.subStep;
	}

	public static  View.OnClickListener getYesClick (V7AddCameraActivity instance) {
		return instance.yesClick;
	}

	/**
	 * "ABC-123-X" gives "123"; text with no dash gives null, because the index error is swallowed.
	 */
	private static String getSuffixAfterDash (String s) {
		String temp = null;
		try {
			String[] fields = s.split("-");
			temp = fields[1];
		} catch (Exception e) {}
		return temp;
	}

	/**
	 * Sends broadcast packets whose lengths encode the short password. The base length is 1334 for
	 * a one-character password and 1314 otherwise. Three packets of the base length go first, then
	 * two each after subtracting bssidLow, after subtracting the password length, and after
	 * subtracting each character's charOffsets entry in turn. With "ab" and bssidLow 60: 1314
	 * three times, 1254, 1252, then 1252 minus charOffsets[65] for 'a', and so on.
	 */
	public static void sendTimingPulses (V7AddCameraActivity instance, String shortpwd) {
		int	interval;
		if (shortpwd.length() == 1)
			interval = 1334;
		else
			interval = 1334 - 20;
		
		int len = shortpwd.length();
		
		// A failed send stops the three opening pulses early; the later groups are still
		// attempted.
		for (int i=0; i<3; ++i) {
			try {
				sendBroadcastPacket(interval);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

		interval = interval - instance.bssidLow;
		try {
			sendBroadcastPacket(interval);
			sendBroadcastPacket(interval);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		interval = interval-len;
		try {				
			sendBroadcastPacket(interval);
			sendBroadcastPacket(interval);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Each character must be in 0x20..0x7F to index the 96-entry table. The length keeps
		// shrinking with every character and must stay at least 0 for each packet.
		for (int j=0; j<shortpwd.length(); ++j) {
			interval = interval - instance.charOffsets[shortpwd.charAt(j)-0x20];
			try {				
				sendBroadcastPacket(interval);
				sendBroadcastPacket(interval);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean markPasswordChanged (V7AddCameraActivity instance, boolean changed) {
		instance.passwordChanged = true;
		return true;
	}

	public static int getWireMode (V7AddCameraActivity instance) {
		return instance.wireMode;
	}

	public static int setRetryIndex (V7AddCameraActivity instance, int retryIndex) {
		instance.retryIndex = retryIndex;
		return retryIndex;
	}

	/**
	 * Returns the text after the last quote: "\"Home\"" gives "Home" because split drops the
	 * trailing empty field, and an unquoted name comes back unchanged.
	 */
	private static String stripQuotes (String ssid) {
		String[] fields = ssid.split("\"");
		return fields[fields.length-1];
	}

	public static void showProgressFor (V7AddCameraActivity instance, String mag) {
		instance.showProgress(mag);
	}

	public static boolean setRemoteAdd(V7AddCameraActivity instance, boolean remoteAdd) {
		instance.remoteAdd = true;
		return instance.remoteAdd;
	}

	public static int clearAddedNetworkId(V7AddCameraActivity instance,
			int addedNetworkId) {
		instance.addedNetworkId = -1;
		return instance.addedNetworkId;
	}

	/**
	 * Returns the activity last set in onCreate, which may already be finished.
	 */
	public static V7AddCameraActivity getInstance () {
		return instance;
	}

	public static String getCameraName (V7AddCameraActivity instance) {
		return instance.cameraName;
	}

	/**
	 * Accepts 5 to 13 characters with no space: "abcde" passes, while "abcd" and "ab cde" fail.
	 */
	public static boolean isValidPassword (V7AddCameraActivity instance, String strPwd)
	{
		boolean result = false;
		
		// no space in password
		if (strPwd.indexOf(" ") != -1) {
			Log.v("pat_pwd", "pwd has space");
		}
		// password between 5 to 13 bytes
		else if ((strPwd.length() <= 13) && (strPwd.length() >= 5)) {
			result = true;
		}
		else
		{
			Log.v("pat_pwd", "pwd wrong size");
		}
		
		return result;
	}

	public static boolean setAutoAdd(V7AddCameraActivity instance, boolean autoAdd) {
		instance.autoAdd = autoAdd;
		return autoAdd;
	}
	
	/**
	 * True only for a non-blank string made entirely of hex digits; addWifiNetwork uses it to
	 * decide whether a WEP key goes in unquoted.
	 */
	private static boolean isHexKey(String key) {
		boolean ret = false;
		if (!MessageUtil.isBlank(key)) {
			try {
				Pattern p = Pattern.compile("[0-9a-fA-F]+");
				Matcher m = p.matcher(key);
				if (m.matches())
					ret = true;
			} catch (Exception e) {}
		}

		return ret;
	}

	/**
	 * Shows the Wi-Fi password page for ssid and pre-fills any password saved under that SSID in
	 * ConnectionConfig.mobileConfig. It also rereads the BSSID octets, so the pulses and the QR
	 * code use the access point connected now.
	 */
	private int showWifiPwdPage () {
		setContentView(getResources().getIdentifier("v7_add_cam_set_wifi_pwd", "layout", this.getPackageName()));
		Button yesButton = (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
		yesButton.setOnClickListener(yesClick);
		TextView titleTxt = (TextView)findViewById(getResources().getIdentifier("textView1", "id", this.getPackageName()));
		titleTxt.setText(getString(getResources().getIdentifier("Connect_to", "string", this.getPackageName())) + ": " + ssid);
		EditText pwdText = (EditText)findViewById(getResources().getIdentifier("newPwdTxt", "id", this.getPackageName()));
		// HideReturnsTransformationMethod shows the password in clear, matching the show-password
		// box checked below.
		pwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		pwdText.requestFocus();
		// password saved earlier for this SSID
		JSONObject savedPasswords = ConnectionConfig.getInstance().mobileConfig;
		if (savedPasswords != null) {
			String savedPwd = savedPasswords.optString(ssid, null);
			if (savedPwd != null)
				pwdText.setText(savedPwd);
		}
		CheckBox showPwdBox = (CheckBox)findViewById(getResources().getIdentifier("cbox_show_pwd", "id", this.getPackageName()));
		showPwdBox.setChecked(true);
		showPwdBox.setOnCheckedChangeListener(new PasswordVisibilityListener6(this, pwdText));
		try {
			String currentBssid = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
			if (currentBssid != null) {
				String[] fields = currentBssid.split(":");
				this.bssidLow = Integer.parseInt(fields[5], 16);
				this.bssidMid = Integer.parseInt(fields[4], 16);
			}
		} catch (Exception e) {}
		Button cancelButton = (Button)findViewById(getResources().getIdentifier("btnCancel", "id", this.getPackageName()));
		cancelButton.setOnClickListener(new V7FinishClickListener(this));
		return 0;
	}

	public static int resetRetryCount(V7AddCameraActivity instance,
			int retryCount) {
		instance.retryCount = 0;
		return instance.retryCount;
	}

	public static Camera getCamera(V7AddCameraActivity instance) {
		return instance.camera;
	}

	public static String setCameraPassword(V7AddCameraActivity instance,
			String cameraPassword) {
		instance.cameraPassword = cameraPassword;
		return instance.cameraPassword;
	}

	public static boolean setScanDone(V7AddCameraActivity instance, boolean scanDone) {
		instance.scanDone = scanDone;
		return scanDone;
	}

	/**
	 * Looks only in the group whose nid equals groupId and returns true if any camera there has
	 * the given dipsId; the break ends only the camera loop.
	 */
	private boolean hasCameraWithDips (String dips) {
		boolean yes = false;
		int count = CameraGroup.getGroupCount();
		Camera camera = new Camera();
		CameraGroup cameraGroup = new CameraGroup();
		
		for (int i=0; i<count; ++i) {
			cameraGroup = CameraGroup.getGroupAt(i);
			if (cameraGroup.nid != groupId)
				continue;
			else {
				int numCam = cameraGroup.getCameraCount();
				for (int j=0; j<numCam; ++j) {
					camera = cameraGroup.getCamera(j);
					if (camera != null && camera.dipsId.equals(dips)) {
						yes = true;
						break;
					}
				}
			}
		}
		return yes ? true : false;
	}
	
	/**
	 * subStep 0 starts a password-sending search thread with a 120-second countdown. subStep 1
	 * reads the typed Wi-Fi password and moves to the QR pre-description page.
	 */
	private int runSearchStep () {
		
		switch (subStep) {
		case 0:
			{
				try {
					foundDevices.clear();
					
					// A thread left from an earlier search keeps running if the progress dialog is
					// up, and no new search starts. Otherwise it is interrupted if blocked, told
					// to stop through searching, and joined, so the new sender starts only after
					// it has ended.
					if (searchThread != null) {
						switch (searchThread.getState()) {
						case NEW:
						case TERMINATED:
							break;
						default:
							if (waitDialog != null && waitDialog.isShowing())
								return 0;
								
							try {
								if (searchThread.getState() == Thread.State.WAITING ||
										searchThread.getState() == Thread.State.TIMED_WAITING) {
									searchThread.interrupt();
								}
							} catch (Exception e) {
								Log.e("zzz", "easy_wifi: chk_th_sta: e2=" + Log.getStackTraceString(e));
							}
							this.searching = false;
							searchThread.join();
							break;
						}
					}
				} catch (Exception e) {
					Log.e("zzz", "easy_wifi: chk_th_sta: e=" + Log.getStackTraceString(e));
				}
				
				// The countdown is reset before the first tick is scheduled one second later.
				this.countdown = 2*60;
				this.showProgress("searching_tip");
				scheduleCountdown();
				
				this.searchThread = new Thread(new WifiPasswordSender(this));
				// Set before start so it is already true when the new thread begins.
				this.searching = true;
				this.searchThread.start();
			}
			break;
		case 1:
			{
				EditText editText =(EditText) findViewById(getResources().getIdentifier("newPwdTxt", "id", this.getPackageName()));
				wifiPassword = editText.getText().toString();
				this.showStep(STEP_QR_PRE_DESC);
			}
			break;
		}
		
		return 0;
	}

	public static String getNewPassword(V7AddCameraActivity instance) {
		return instance.newPassword;
	}

	/**
	 * Appends the mean of the string's bytes as one char: "ab" sums 97 + 98 = 195, and 195 / 2 =
	 * 97 appends 'a'. The input must be non-empty, and the mean uses integer division.
	 */
	private static String appendChecksum (String tipsPassword) {
		int l = tipsPassword.length();
		byte[] bs = tipsPassword.getBytes();
		int cs = 0;
		for (int j=0; j<l; ++j)
			cs += bs[j];
		tipsPassword = tipsPassword + Character.toString((char)(cs/l));
		return tipsPassword;
	}
	
	/**
	 * Compares the connected SSID, with quotes stripped, with the given name.
	 */
	public static boolean isCurrentWifi (V7AddCameraActivity instance, String ssid) {
		WifiManager manager = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		if (info != null) {
			String cssid = info.getSSID().toString();
			if (cssid != null) {
				cssid = stripQuotes(cssid);
				if (cssid.equals(ssid))
					return true;
			}
		}
		
		return false;
	}

	public static boolean setIpFound(V7AddCameraActivity instance, boolean ipFound) {
		instance.ipFound = ipFound;
		return instance.ipFound;
	}

	public static String setSearchDid (V7AddCameraActivity instance,
			String searchDid) {
		instance.searchDid = searchDid;
		return instance.searchDid;
	}

	/**
	 * Builds the Wi-Fi QR code and starts watching for the camera. The payload is the last two
	 * BSSID octets as text, the random code, the Wi-Fi password, then a checksum char. A BSSID
	 * ending in "3c:5f", code 'K' and password "pw" give "3c5fKpw" plus 'W', since the bytes sum
	 * to 611 and 611 / 7 = 87.
	 */
	private void showQrCode()
	{
		foundDevices.clear();
		int ch;
		boolean skip;
		do{
			 // nextInt(75) + '0' covers codes 48..122. The loop draws again until the code is a
			 // digit or an ASCII letter, so the punctuation between those ranges is never used.
			 this.randomCode = new Random().nextInt(75)+'0';
			skip =false;
			if(randomCode >= '0' && randomCode <= '9'||randomCode >= 'A' && randomCode <= 'Z'||randomCode >= 'a' && randomCode <= 'z' )
			{
				skip = true;
			}
			
		}while(skip == false);
		
		ch = randomCode;
		
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Needs a connected access point, because getBSSID returns null without one.
		bssid = wifiInfo.getBSSID().toString();
		String[] fields = bssid.split(":");
		String bssidTail = fields[4]+fields[5];
		
		String str = bssidTail +(char)ch+wifiPassword; 
		
		
		str = appendChecksum(str);
		
		Bitmap[] result = new Bitmap[1];
		try
		{
			// A 500x500 QR code with high error correction is converted row by row into ARGB
			// pixels. The bitmap is handed to the main thread through QrCodeImageLoader; an
			// encoding error is only logged.
			int WIDTH = 500;
			Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>(2);
			hst.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
			BitMatrix bitMatrix = new MultiFormatWriter().encode
					(
					str,   
					BarcodeFormat.QR_CODE,
					WIDTH,  
					WIDTH,hst);
			int width = bitMatrix.getWidth();  
			int height = bitMatrix.getHeight();  
			int[] pixels = new int[width * height];       
			
			for (int y = 0; y < height; y++) {  
				int offset = y * width;  
				for (int x = 0; x < width; x++) {  
					pixels[offset + x] = bitMatrix.get(x, y) ? qrColor : -1;
				}  
			}     
			result[0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);      
			result[0].setPixels(pixels, 0, width, 0, 0, width, height);     
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new QrCodeImageLoader(this, result));
		}
		catch (Exception e)
		{
			Log.e("zzz", "e = " + Log.getStackTraceString(e));
		}

		// qrShown is set even if encoding failed, which switches searchLocalCameras to matching on
		// the random code before WifiSearchThread starts.
		this.qrShown = true;
		WifiSearchThread wt = new WifiSearchThread(this);
		wt.start();

	}
	/**
	 * Saves the camera according to mode, opens MainmenuActivity with FLAG_ACTIVITY_CLEAR_TOP and
	 * finishes. If the password was changed, the name update runs on its own thread with the
	 * camera's stored password.
	 */
	public static void returnToMainmenu(V7AddCameraActivity instance) {
		if(instance.passwordChanged)
		{
			Thread thread  = new Thread(new CameraNameUpdater3(instance.camera.host, instance.camera.port, "admin", instance.camera.password, instance.cameraName));
			thread.start();
		}
		if (instance.waitDialog != null && instance.waitDialog.isShowing())
			instance.waitDialog.dismiss();			
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (instance.mode) {
		// Insert and restore both bind the camera to the group and report MODE_INSERT to the menu.
		case MODE_INSERT:
			intent.putExtra("mode", MODE_INSERT);
			CameraGroup.findGroup(instance.groupId).bindCamera(instance.camera);
			break;
		case MODE_MODIFY:
			intent.putExtra("mode", MODE_MODIFY);
			// In modify mode the old icon file is deleted before the camera is synced.
			File file = new File(instance.camera.getIconPath());
			if (file.exists())
				file.delete();
			instance.camera.syncCamera();
			break;
		case MODE_RESTORE:
			intent.putExtra("mode", MODE_INSERT);
			CameraGroup.findGroup(instance.groupId).bindCamera(instance.camera);
			break;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("groupNID", instance.groupId);
		intent.setClass(instance, MainmenuActivity.class);
		instance.startActivity(intent);
		instance.finish();
	}

	public static boolean clearAddInProgress(V7AddCameraActivity instance,
			boolean inProgress) {
		instance.addInProgress = false;
		return instance.addInProgress;
	}

	public static String extractSuffix(V7AddCameraActivity instance, String content) {
		return getSuffixAfterDash(content);
	}

	/**
	 * Posts a SearchingMessageRunnable to the main looper one second later; rescheduleCheck calls
	 * this again for each later tick.
	 */
	private void scheduleCountdown() {
		new Handler(Looper.getMainLooper()).postDelayed(new SearchingMessageRunnable(this), 1000);
	}

	public static boolean isSearching(V7AddCameraActivity instance) {
		return instance.searching;
	}

	public static boolean setAddingCamera (V7AddCameraActivity instance, boolean addingCamera) {
		instance.addingCamera = addingCamera;
		return instance.addingCamera;
	}

	/**
	 * Picks the DIPS id to add and dispatches by mode and network type. A found device, if any,
	 * overrides dipsUid, and a blank id shows an error and returns -1. A duplicate in modify mode
	 * returns -1, while a duplicate in other modes only shows a message.
	 */
	private int checkAndAddCamera()
	{
		int ret = 0;
		if (!foundDevices.isEmpty()) {
			Iterator<String> iterator = foundDevices.keySet().iterator();

			if (iterator.hasNext()) {
				this.dipsUid = (String)iterator.next();
			}
		}
		
		if (MessageUtil.isBlank(dipsUid)) {
			MessageUtil.showMessage("TEXT_ERR_EMPTY_DIPS", 1);
			ret = -1;
		}
		else {
			addInProgress = true;
			
			// In modify mode, an id other than the original counts as a duplicate only if it is
			// already in this group.
			if (mode == MODE_MODIFY && dipsUid != null && !dipsUid.equals(this.originalDips) &&
					this.hasCameraWithDips(dipsUid)) {
				Toast.makeText(this, (getResources().getIdentifier("double_device", "string", this.getPackageName())), Toast.LENGTH_SHORT).show();
				ret = -1;
			}
			else if (mode != MODE_MODIFY && hasCameraWithDips(dipsUid)) {
				addInProgress = false;
				Toast.makeText(this, (getResources().getIdentifier("camera_has_been_added", "string", this.getPackageName())), Toast.LENGTH_SHORT).show();
			}
			else if (mode == MODE_MODIFY && dipsUid.equals(this.originalDips)) {
				
				// Same id as before: the camera is updated in place from the dipsIdTxt field and
				// synced remotely, then the menu opens. The thumbnail is removed only when the
				// field's text differs from the stored dipsId.
				EditText text = (EditText)findViewById(getResources().getIdentifier("dipsIdTxt", "id", this.getPackageName()));
				boolean changed = !this.camera.dipsId.equals(text.getText().toString());

				camera.setName(text.getText().toString());
				camera.setAltName(cameraName);
		        camera.setUsername("admin");
		        camera.setPassword(cameraPassword);
		        
		        if(changed){
		        	// remove old thumbnails
		        	Log.d("zzz", new StringBuilder("mod_pass: chg_cam=").append(true).toString());
		        	
		    		File thumb = new File(this.camera.getIconPath());
		    		if (thumb.exists()) {
		    			thumb.delete();
		    		}
		        }
				camera.syncRemote(false);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("mode", MODE_MODIFY);
				intent.putExtra("groupNID", this.groupId);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(V7AddCameraActivity.this, MainmenuActivity.class);
				startActivity(intent);
			}		
			else if (directSet) {
				// directSet adds the camera without checking the network type.
				this.addCamera();
			}
			else if (this.getNetworkType() == 1) {
				// On Wi-Fi the flow first goes through a scan, and on mobile data the camera is
				// added directly. With neither, a Wi-Fi alert is shown and addInProgress is
				// cleared.
				this.startWifiScan();
			}
			else if (this.getNetworkType() == 0) {
				this.addCamera();
			}
			else {
				addInProgress = false;
				int nid = camera.nid;
				camera.logCamera("[ADD_CAM] WiFi off.");
				Toast.makeText(this,getResources().getIdentifier("Wifi_turnon_alert", "string", this.getPackageName()), Toast.LENGTH_LONG).show();
			}
		}
		return ret;
	}

	public static String setDipsId(V7AddCameraActivity instance, String dipsId) {
		instance.dipsId = dipsId;
		return dipsId;
	}

	public static boolean isQrShown(V7AddCameraActivity instance) {
		return instance.qrShown;
	}

	public static void stopWifiSetup(V7AddCameraActivity instance) {
		if (instance.receiverRegistered) {
			instance.unregisterReceiver(instance.wifiScanReceiver);
			instance.receiverRegistered = false;
		}
	}

	public static boolean clearDirectSet(V7AddCameraActivity instance, boolean directSet) {
		instance.directSet = false;
		return false;
	}

	public static String getDefaultPassword(V7AddCameraActivity instance) {
		return instance.defaultPassword;
	}

	public static String setWifiKey(V7AddCameraActivity instance, String wifiKey) {
		instance.wifiKey = wifiKey;
		return wifiKey;
	}
	
	/**
	 * Fills in the camera's name, admin user, password and add type, then looks up its local IP.
	 * With an IP, host and port 80 are set and the image-source query runs in slot 1. Without one,
	 * the DIPS server is asked through requestTask, and the progress dialog is shown only when
	 * that request is accepted with status 0.
	 */
	private void addCamera()
	{
		ipFound = false;
		
		camera.setName(dipsUid);
		camera.setAltName(cameraName);
        camera.setUsername("admin");
        camera.setPassword(cameraPassword);
        camera.setAddType(1);
        
        String ip = getCameraIp(camera);
        Log.d("zzz", "do_add: in_ip=" + ip + ", " + ipFound);
        if (ip != null) {
	        synchronized (this.lock) {
		        camera.setHost(ip);
		        camera.setPort(80);
	        }
	        
	        requestImageSource(camera, 1);
        }
        else {        
	        int statusCode = requestTask.requestDipsInfo(camera.dipsId, requestCallback);
	        if (statusCode == 0) {
	        	showProgress("Proceeding");
	        }
        }
	}

	public static AlertDialog getAlertDialog(V7AddCameraActivity instance) {
		return instance.alertDialog;
	}

	/**
	 * Queries the camera's SWFisheye image-source settings at host:port with the camera's own
	 * credentials. index must be 0 or 1, and the new task replaces that slot; the reply reaches a
	 * CameraAddHandler2 holding the same index.
	 */
	private void requestImageSource (Camera camera, int index) {
		this.showProgress("Proceeding");
		StringBuffer sb = new StringBuffer("http://");
		sb.append(camera.host).append(":").append(Integer.toString(camera.port))
			.append("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye");
		String cgiUrl = sb.toString();
		this.configTasks[index] = new HttpCgiTask(0);
		this.configCallbacks[index] = new CameraAddHandler2(this, camera, index);
		this.configTasks[index].handler = configCallbacks[index];
		this.configTasks[index].camera = camera;
		this.configTasks[index].setCredentials3(camera.username, camera.password);
		this.configTasks[index].cgiUrl = cgiUrl;
		this.configTasks[index].mode = 101;
		this.configTasks[index].begin();
	}

	/**
	 * Unregisters any earlier receiver first so only one listens, clears the previous lists and
	 * records the current SSID. The receiver is registered for SCAN_RESULTS_AVAILABLE_ACTION
	 * before startScan is called, so the result broadcast cannot arrive unheard.
	 */
	private void startWifiScan()
	{
		if (this.getNetworkType() != 1) {
			int nid = camera.nid;
			camera.logCamera("[ADD_CAM] WiFi off.");
			Toast.makeText(this, getResources().getIdentifier("Wifi_turnon_alert", "string", this.getPackageName()), Toast.LENGTH_SHORT).show();
		}
		else {
			if (receiverRegistered) {
				unregisterReceiver(wifiScanReceiver);
				receiverRegistered = false;
			}
		
			showProgress("searching_tip");
			wifiList.clear();
			wifiNames.clear();
			wifiManager = null;
	        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			ssid = wifiManager.getConnectionInfo().getSSID().toString();
			ssid = stripQuotes(ssid);
	
			
			wifiScanReceiver = new WifiScanReceiver3(this, (byte) 0);
			registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			receiverRegistered = true;
			
			wifiManager.startScan();
			Log.d("zzz", "WIFI Scan start!!!!!");
		}
	}

	/**
	 * Records the current network id, SSID and BSSID, then sets securityType from the scan entry
	 * with the same SSID.
	 */
	private void loadWifiInfo () {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		WifiInfo winfo = wm.getConnectionInfo();
		this.currentNetworkId = winfo.getNetworkId();
		this.ssid = winfo.getSSID().toString();
		ssid = stripQuotes(ssid);
		// With mobile data only, the alert is shown, but the scan results below are still read.
		if (this.getNetworkType() == 0) {
			int nid = camera.nid;
			camera.logCamera("[ADD_CAM] WiFi off.");
			Toast.makeText(this,getResources().getIdentifier("Wifi_turnon_alert", "string", this.getPackageName()), Toast.LENGTH_LONG).show();
		}
		else if (winfo.getBSSID() != null) {
			this.bssid = winfo.getBSSID().toString();
		}
		
		List<ScanResult> sr = wm.getScanResults();
		if (sr == null)
			return;
		
		String sec = null;
		for (ScanResult wifi : sr)
		{
			if (wifi.SSID.equals(this.ssid))
			{
				String temp = wifi.capabilities;
				String[] Sec = {"WEP","PSK","EAP"};
				// Capabilities are tested for EAP, then PSK, then WEP, and the first hit wins, so
				// "[WPA2-PSK-CCMP][WEP]" counts as PSK. Only WEP and PSK change securityType; EAP
				// or an open network leaves the earlier value.
				int k = Sec.length-1;
				int pos = -1;
				while(k>=0)
				{
					if(temp.contains(Sec[k]))
					{
						pos = k;
						break;
					}
					k--;
				}
				if(pos!=-1)
					sec = Sec[pos];
				else
					sec = "Open";
				
				if (sec.equals("WEP"))
					this.securityType = 0;
				else if (sec.equals("PSK"))
					this.securityType = 1;
				Log.d("zzz", "security type=" + sec);
			}
		}
	}

	/**
	 * Returns true at once if a device was already found. Otherwise it runs the native search and
	 * keeps the first matching camera: while searching or showing a QR code, one whose
	 * SummazySettingID starts with randomCode; otherwise, one whose dips field equals the
	 * dipsIdTxt text. A match stores dips and ip in foundDevices and sets the camera's name.
	 */
	public static boolean searchLocalCameras(V7AddCameraActivity instance) {
		Log.d("zzz", "0");
		if (!instance.foundDevices.isEmpty()) {
			return true;
		}
		String xmlDoc = searchPnpCamera();
		Log.v("pat_localsearch","CamXml = "+xmlDoc);
		if (xmlDoc != null) {
			Log.d("zzz", "1");
			XmlDocumentParser xdp = new XmlDocumentParser();
			Document doc = XmlDocumentParser.parse(xmlDoc);
			if (doc == null)
				return false;
			
			NodeList list = doc.getElementsByTagName("camera");
			if (list == null)
				return false;
			
			int count = list.getLength();
			for (int index=0; index<count; ++index) {
				
				Element elm = (Element)list.item(index);
				String name=xdp.getField(elm, "name");
				String summazyCode =xdp.getField(elm, "SummazySettingID");
				
				Log.d("zzz", "easy_wifi: search: name=" + name + ", "+ summazyCode);
				if(instance.searching || instance.qrShown){
					if(MessageUtil.isBlank(summazyCode)){
						continue;
					}else{
						if(summazyCode.charAt(0) == (char)instance.randomCode){
						ConfigEntry e = new ConfigEntry((byte) 0);
						e.key = xdp.getField(elm, "dips");
						e.value = xdp.getField(elm, "ip");
						instance.camera.setName(e.key);
						Log.d("zzz", "easy_wifi: found: " + e.key + ": " + e.value);
						
						instance.foundDevices.put(e.key, e);
						return true;
						}
					}
				}else{
					EditText mDips=(EditText)instance.findViewById(instance.getResources().getIdentifier("dipsIdTxt", "id", instance.getPackageName()));
					String dips = xdp.getField(elm, "dips");
					// Without a dipsIdTxt view in the current layout, the search reports no match.
					if(mDips == null)
						return false;
					if(mDips.getText().toString().equals(dips)){
						ConfigEntry e = new ConfigEntry((byte) 0);
						e.key = dips;
						e.value = xdp.getField(elm, "ip");
						instance.camera.setName(e.key);
						Log.d("zzz", "easy_wifi: found: " + e.key + ": " + e.value);
						
						instance.foundDevices.put(e.key, e);
						return true;
					}
				}
			}			
	
			Log.d("zzz", "2");
		}
		else
		{
			Toast.makeText(instance, "search error", Toast.LENGTH_LONG).show();
		}
		return false;
	}

	public static String getSsidField(V7AddCameraActivity instance) {
		return instance.ssid;
	}

	public static String getWifiPassword(V7AddCameraActivity instance) {
		return instance.wifiPassword;
	}

	public static int getCountdown(V7AddCameraActivity instance) {
		return instance.countdown;
	}

	/**
	 * Post-decrement: returns the value before subtracting one.
	 */
	public static int decrementCountdown (V7AddCameraActivity instance) {
		return instance.countdown--;
	}

	public static void rescheduleCheck(V7AddCameraActivity instance) {
		instance.scheduleCountdown();
	}

	public static View.OnClickListener getHelpListener(
			V7AddCameraActivity v7AddCameraActivity) {
		return v7AddCameraActivity.helpClick;
	}

	public static int getCurrentStep(V7AddCameraActivity instance) {
		return instance.step;
	}

	/**
	 * Built on the static instance. The icon depends on the debug flag, and OK goes to
	 * FinishDialogListener2; TYPE_APPLICATION keeps the dialog an ordinary application window.
	 */
	public static void showWifi5GHint(V7AddCameraActivity instance) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(V7AddCameraActivity.instance);
		AppState.getInstance();
		if (AppState.isDebugMode()) {
			dlgBuilder.setIcon(instance.getResources().getIdentifier("app_icon_panotube", "drawable", instance.getPackageName()));
		}
		else {
			dlgBuilder.setIcon(instance.getResources().getIdentifier("app_icon", "drawable", instance.getPackageName()));
		}
		Calendar.getInstance();
		dlgBuilder.setMessage(new StringBuffer(instance.getString(instance.getResources().getIdentifier("TXT_WIFI_5G_HINT", "string", instance.getPackageName()))));
		dlgBuilder.setPositiveButton(instance.getString(instance.getResources().getIdentifier("OK", "string", instance.getPackageName())), new FinishDialogListener2(instance));		
		AlertDialog dlg = dlgBuilder.create();
		dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dlg.show();
	}

	public static void startCheckThread(V7AddCameraActivity instance) {
		new Thread(new CameraNameUpdater5(instance)).start();
	}

	public static int runSearchStepFor(V7AddCameraActivity instance) {
		return instance.runSearchStep();
	}

	public static void showQrGenStep(V7AddCameraActivity instance) {
		instance.showStep(STEP_GEN_WIFI_QR);
	}

	/**
	 * Takes newPassword only when both fields match, two empty fields included, and returns 0. A
	 * mismatch returns -1 and leaves newPassword unchanged.
	 */
	public static int readPasswordFields(V7AddCameraActivity instance) {
		EditText pwd1 			=(EditText)instance.findViewById(instance.getResources().getIdentifier("newPwdTxt", "id", instance.getPackageName()));
		EditText pwd2 			=(EditText)instance.findViewById(instance.getResources().getIdentifier("confirmPwdTxt", "id", instance.getPackageName()));
		String str1 = pwd1.getText().toString();
		String str2 = pwd2.getText().toString();
	
		if (str1.equals(str2))
		{
			instance.newPassword 	= pwd1.getText().toString();
			return 0;
		}

		else
		{
			return -1;
		}
	}

	public static void startSearchThread(V7AddCameraActivity instance) {
		new Thread(new WaitForCameraRunnable(instance)).start();
	}

	public static ArrayList getWifiNames(V7AddCameraActivity instance) {
		return instance.wifiNames;
	}

	public static ArrayList getWifiList(V7AddCameraActivity instance) {
		return instance.wifiList;
	}

	/**
	 * Sorts in place with ListItemComparator; an empty list is skipped.
	 */
	public static void sortWifiList(V7AddCameraActivity instance) {
		if (!instance.wifiList.isEmpty())
			Collections.sort(instance.wifiList, new ListItemComparator(instance));
	}

	public static void readCurrentWifi(V7AddCameraActivity instance) {
		instance.startWifiScan();
	}

	public static int getAddedNetworkId(V7AddCameraActivity instance) {
		return instance.addedNetworkId;
	}

	public static String getTargetDips(V7AddCameraActivity instance) {
		return instance.searchDid;
	}

	public static int getMode(V7AddCameraActivity instance) {
		return instance.mode;
	}

	public static View.OnClickListener getListItemClick(V7AddCameraActivity instance) {
		return instance.listItemClick;
	}

	public static EditText getPwdEditText(V7AddCameraActivity instance) {
		return instance.pwdEditText;
	}

	public static String getWifiKey(V7AddCameraActivity instance) {
		return instance.wifiKey;
	}

	public static boolean isRemoteAdd(V7AddCameraActivity instance) {
		return instance.remoteAdd;
	}
	
	/**
	 * Tests the key by adding a WifiConfiguration for ssid. WPA/WPA2-PSK gets a quoted
	 * preSharedKey. WEP uses key 0, unquoted when it is hex of 10, 26 or 58 digits and quoted as
	 * ASCII otherwise. Returns false if addNetwork fails.
	 */
	public static boolean addWifiNetwork(V7AddCameraActivity instance, String ssid, String key) {
		
		WifiManager manager = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration conf = new WifiConfiguration();
		conf.SSID = "\"" + ssid + "\"";

		if (instance.securityType == 1) {
			conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			
		    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		    
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			
			conf.preSharedKey = "\""+ key +"\"";
		} else if (instance.securityType == 0) {
			conf.hiddenSSID = true;
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			
			conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			
			conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			
			conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		    
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			
			conf.wepTxKeyIndex = 0;
			if (isHexKey(key) && (key.length() == 10 || key.length() == 26 || key.length() == 58))
				conf.wepKeys[0] = key;
			else
				conf.wepKeys[0] = "\"" + key + "\"";
		}
		final int res = manager.addNetwork(conf);
		Log.d("zzz", "chk_pwd: res=" + res);
		if (res == -1) {
			return false;
		}
		else {
			// For WPA the new entry is removed again unless its id is the current network's, so a
			// successful test leaves no extra saved network; WEP entries stay.
			if (instance.securityType == 1 && res != instance.currentNetworkId)
				manager.removeNetwork(res);
		}
		
		return true;
	}

	/**
	 * Passes bssid as connectWifi's ssid and wifiName as its password, always in manual mode.
	 */
	public static boolean connectWifiManually(V7AddCameraActivity instance,
			String bssid, String wifiName, boolean manual, boolean showProgress) {
		return instance.connectWifi(bssid, wifiName, true);
	}

	/**
	 * Manual mode replaces any saved network with the same quoted SSID by an open configuration
	 * one priority above the highest seen, then enables it and stores its id in addedNetworkId for
	 * onStop to remove. If the add fails, an existing entry for that SSID is enabled instead, or
	 * false is returned. Non-manual mode re-enables currentNetworkId.
	 */
	private boolean connectWifi (String ssid, String password, boolean manual) {
		WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration conf = new WifiConfiguration();
		conf.SSID = "\"" + ssid + "\"";
		if (manual) {
			List<WifiConfiguration> items = manager.getConfiguredNetworks();
			for (WifiConfiguration item : items) {
				Log.d("zzz", "list_wifi=" + item.networkId + ", " + item.SSID + ", " + item.priority + ", " + item.status);
				
				if (item.SSID != null && item.SSID.equals("\"" + ssid + "\"")) {
					Log.d("zzz", "rmv_wifi=" + item.networkId + ", " + item.SSID);
					manager.removeNetwork(item.networkId);
					this.addedNetworkId = -1;
				}
			}
			
			int newPriority = 0;
			// Priorities come from the list read before the removals, so removed entries still
			// count.
			for (WifiConfiguration cc : items)
				newPriority = cc.priority > newPriority ? cc.priority : newPriority;
			
			Log.d("zzz", "add_conf=" + conf);
			conf.status = WifiConfiguration.Status.DISABLED;
			conf.priority = newPriority + 1;
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			int id = manager.addNetwork(conf);
			Log.d("zzz", "new_wifi3=" + id);
			
			if (id == -1) {
				items = manager.getConfiguredNetworks();
				for (WifiConfiguration item : items) {
					if (item.SSID != null && item.SSID.equals("\"" + ssid + "\"")) {
						Log.d("zzz", "found_wifi=" + item.networkId);
						this.addedNetworkId = item.networkId;
						manager.enableNetwork(item.networkId, true);
						return true;
					}
				}
				
				return false;
			} else {
				this.addedNetworkId = id;
				manager.enableNetwork(id, true);
			}
		} else {
			manager.enableNetwork(this.currentNetworkId, true);
		}
		
		return true;
	}

	/**
	 * addingCamera is set before the Wi-Fi info is loaded and the scan is started.
	 */
	public final int prepareWifiSetup () {
		this.addingCamera = true;
		loadWifiInfo();
		startWifiScan();
		return 0;
	}
	
	/**
	 * Records targetStep and draws its page; a value with no case only updates step. After the
	 * switch, whatever layout is current gets a CloseClickListener4 on its btnCancel, if it has
	 * one. Returns 0.
	 */
	public int showStep (int targetStep) {
		this.step = targetStep;
		switch(targetStep) {
		case STEP_FIRST_BOOT:
			{
				// Resets the flags, passwords and name to their defaults, so going back to the
				// first page starts the wizard over.
				this.remoteAdd = false;
				this.autoAdd = false;
				cameraPassword 		= this.defaultPassword;
				newPassword				= this.defaultPassword;
				cameraName				= "IPCamera";
				
				setContentView(getResources().getIdentifier("v7_add_camera", "layout", this.getPackageName()));
				
				Button firstButton = (Button)findViewById(getResources().getIdentifier("firstInstBtn", "id", this.getPackageName()));
				firstButton.setOnClickListener(firstInstallClick);

				Button secondButton = (Button)findViewById(getResources().getIdentifier("addSetCameraBtn", "id", this.getPackageName()));
				secondButton.setOnClickListener(addCameraClick);
			
			}
			break;
		case STEP_CHK_WIFI:
			{
				setContentView(getResources().getIdentifier("v6_add_cam_first_install", "layout", this.getPackageName()));
				
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
				Button noButton 	= (Button)findViewById(getResources().getIdentifier("noBtn", "id", this.getPackageName()));
				noButton.setOnClickListener(noClick);
			}
			break;
		case STEP_CAM_RESET:
			{
				setContentView(getResources().getIdentifier("v6_add_cam_reset", "layout", this.getPackageName()));
				
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
				Button noButton 	= (Button)findViewById(getResources().getIdentifier("noBtn", "id", this.getPackageName()));
				noButton.setOnClickListener(noClick);
			}
			break;
		case STEP_WIFI_INFO:
			{
				showWifiPwdPage();
			}
			break;
		case STEP_ADD_BY_1CLICK:
			{
				setContentView(getResources().getIdentifier("v7_add_cam_set_cam_pwd", "layout", this.getPackageName()));
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
			}
			break;
		case STEP_APPLY_SETTINGS:
		{
			// No layout change: the progress dialog covers the current page while
			// V7CameraNameFetcher runs on a new thread, and passwordChanged is cleared before it
			// starts.
			this.passwordChanged = false;
			showProgress("Proceeding");
			new Thread(new V7CameraNameFetcher(this)).start();			
		}
		break;
		case STEP_ADD_CAM:
			{
				setContentView(getResources().getIdentifier("v7_add_cam_local", "layout", this.getPackageName()));
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
				((Button)findViewById(getResources().getIdentifier("addQRBtn", "id", this.getPackageName()))).setOnClickListener(scanQrClick);
			}
			break;
		case STEP_ADD_REMOTE:
		case STEP_ADD_REMOTE_QR:
			{
				setContentView(getResources().getIdentifier("v7_add_cam_remote", "layout", this.getPackageName()));
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
				EditText dipsText = (EditText)findViewById(getResources().getIdentifier("dipsIdTxt", "id", this.getPackageName()));
				dipsText.requestFocus();
			}
			break;
		case STEP_NO_CAM:
			{
				setContentView(getResources().getIdentifier("v6_add_cam_no_babu", "layout", this.getPackageName()));		
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
			}
			break;
		case STEP_SET_PWD:
			{
				setContentView(getResources().getIdentifier("v6_add_cam_set_pwd", "layout", this.getPackageName()));
				Button yesButton = (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
				EditText editText =(EditText) findViewById(getResources().getIdentifier("pwdTxt", "id", this.getPackageName()));
				editText.requestFocus();
				if (waitDialog != null && waitDialog.isShowing())
					waitDialog.dismiss();
			}
			break;	
		case STEP_LOCAL_NOCAM:
			{
				setContentView(getResources().getIdentifier("v6_add_cam_no_local_cam", "layout", this.getPackageName()));		
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
			}
			break;
		case STEP_SCAN_QR:
			{
				setContentView(getResources().getIdentifier("activity_simple_scanner", "layout", this.getPackageName()));
				ViewGroup contentFrame = (ViewGroup) findViewById(getResources().getIdentifier("content_frame", "id", this.getPackageName()));

			    // A new scanner view is added each time this page is shown, and handleResult
			    // receives the decoded text. Without the camera permission, a request with code 1
			    // is made, and onRequestPermissionsResult starts the camera once it is granted.
			    scannerView = new ZXingScannerView(this);
			    contentFrame.addView(scannerView);
			    scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.

			    if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							1);
				} else {
					scannerView.startCamera();
				}
			}
			break;
		case STEP_CHK_WIRE:
			{
				wireMode = 0;
				setContentView(getResources().getIdentifier("v7_add_cam_first_install_wire", "layout", this.getPackageName()));
				RelativeLayout layout = (RelativeLayout) findViewById(getResources().getIdentifier("pictureArea", "id", this.getPackageName()));
				
				DisplayMetrics metrics=new DisplayMetrics(); 
				this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

				final int width = metrics.widthPixels;
				final int height = metrics.heightPixels;
				
				// Two square tiles side by side: on a 1080-pixel-wide screen each is (1080 - 15) /
				// 2 = 532 pixels. The left tile sits at margin 5 and the right at 532 + 10 = 542;
				// the left takes noClick and the right yesClick.
				final int subwidth = (width-15)/2;
				final int subheight = subwidth;
				
				final int M = 5;
				RelativeLayout.LayoutParams lp_left = new RelativeLayout.LayoutParams(subwidth, subheight);
				lp_left.leftMargin = M;
				lp_left.topMargin = M;
				lp_left.rightMargin = 0;
				lp_left.bottomMargin = 0;

				ImageView btn1 = new ImageView(this);

				btn1.setBackgroundResource(getResources().getIdentifier("setcamwire", "drawable", this.getPackageName()));
  			        btn1.setOnClickListener(noClick);
                                layout.addView(btn1,lp_left);
			
				RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(subwidth, subheight);
				lp_right.leftMargin = subwidth+M+5;
				lp_right.topMargin = M;
				lp_right.rightMargin = 0;
				lp_right.bottomMargin = 0;
				
				ImageView btn2 = new ImageView(this);
				
				btn2.setBackgroundResource(getResources().getIdentifier("setcamwireless", "drawable", this.getPackageName()));
        		btn2.setOnClickListener(yesClick);
				layout.addView(btn2,lp_right);
			}
			break;
		case STEP_QR_OR_SUMMERY:
			{
				setContentView(getResources().getIdentifier("v7_add_cam_first_install_qr_or_summery", "layout", this.getPackageName()));
				
				DisplayMetrics metrics=new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				final int width = metrics.widthPixels;
				final int height = metrics.heightPixels;
				
				ImageView drumImg = (ImageView)findViewById(getResources().getIdentifier("drum", "id", this.getPackageName()));
				drumImg.setOnClickListener(yesClick);
				RelativeLayout.LayoutParams lpDrum = (RelativeLayout.LayoutParams)drumImg.getLayoutParams();
				// Each image is a third of the screen width; on 1080 pixels that is 360, and the
				// outer margins are (1080 - 720) / 4 = 90.
				lpDrum.width = width/3;
				lpDrum.height = lpDrum.width;
				lpDrum.leftMargin = (width - lpDrum.width*2)/4;
				drumImg.setLayoutParams(lpDrum);
				
				ImageView trumpetImg = (ImageView)findViewById(getResources().getIdentifier("trumpet", "id", this.getPackageName()));
				trumpetImg.setOnClickListener(noClick);
				RelativeLayout.LayoutParams lpTrumpet = (RelativeLayout.LayoutParams)trumpetImg.getLayoutParams();
				lpTrumpet.width = width/3;
				lpTrumpet.height = lpTrumpet.width;
				lpTrumpet.rightMargin = (width - lpTrumpet.width*2)/4;
				trumpetImg.setLayoutParams(lpTrumpet);
				
				AnimatedGifImageView ledGif = (AnimatedGifImageView)findViewById(getResources().getIdentifier("animatedGifImageView", "id", this.getPackageName()));
				ledGif.setAnimatedGif(getResources().getIdentifier("flashingled", "raw", this.getPackageName()), GifScaleType.CROP);
				ViewGroup.LayoutParams lpLed = ledGif.getLayoutParams();
				lpLed.width = width/2;
				lpLed.height = lpLed.width;
				ledGif.setLayoutParams(lpLed);
				
				TextView notHeardTxt = (TextView)findViewById(getResources().getIdentifier("not_heard_txt", "id", this.getPackageName()));
				notHeardTxt.setOnClickListener(helpClick);
			}
			break;
		case STEP_GEN_WIFI_QR:
		{
			
			setContentView(getResources().getIdentifier("v7_add_cam_qr_gen", "layout", this.getPackageName()));
			
			 TextView helpTxt = (TextView) findViewById(getResources().getIdentifier("how_can_i_do", "id", this.getPackageName()));
			  helpTxt.setOnClickListener(helpClick);
			  showQrCode();
		}
		break;
		case STEP_SETTING_CAM:
			{
				wireMode =1;
				setContentView( getResources().getIdentifier("v7_add_set_camera", "layout", this.getPackageName()));
				((Button)findViewById(getResources().getIdentifier("addLocalBtn", "id", this.getPackageName()))).setOnClickListener(addLocalClick);
				((Button)findViewById(getResources().getIdentifier("addRemoteBtn", "id", this.getPackageName()))).setOnClickListener(addRemoteClick);
			}
			break;
		case STEP_RESET_CAMERA:
			{
				setContentView(getResources().getIdentifier("v7_add_cam_reset_guide", "layout", this.getPackageName()));
				
				DisplayMetrics metrics=new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				final int width = metrics.widthPixels;
				
				AnimatedGifImageView circle = (AnimatedGifImageView)findViewById(getResources().getIdentifier("ipcam_reset", "id", this.getPackageName()));
				circle.setAnimatedGif(getResources().getIdentifier("resethand", "raw", this.getPackageName()), GifScaleType.CROP);
                ViewGroup.LayoutParams lp=circle.getLayoutParams();
                lp.width =width/2; 
                lp.height =lp.width;
                circle.setLayoutParams(lp);
                TextView descriptionTxt =(TextView)findViewById(getResources().getIdentifier("reset_guide_descript", "id", this.getPackageName()));
			    // subStep picks the guide text: 0 for the QR path, 1 for the summary path; any
			    // other value keeps the layout's own text.
			    switch (subStep){
			    case 0:
			    	descriptionTxt.setText(getText(getResources().getIdentifier("TXT_ADD_CAM_STEP_RESET_GUIDE_QR", "string", this.getPackageName())).toString());
			    break;
			    case 1:
			    	descriptionTxt.setText(getText(getResources().getIdentifier("TXT_ADD_CAM_STEP_RESET_GUIDE_SUMMAZY", "string", this.getPackageName())).toString());
			    break;
			    }
			}
			break;
		case STEP_QR_PRE_DESC:
		{
			setContentView(getResources().getIdentifier("v7_add_cam_qr_pre_desctiption", "layout", this.getPackageName()));
			
			TextView qrPreDesc = (TextView)findViewById(getResources().getIdentifier("qr_pre_desc", "id", this.getPackageName()));
			DisplayMetrics metrics=new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			final int width = metrics.widthPixels;
		
			AnimatedGifImageView qrPreFigure = (AnimatedGifImageView)findViewById(getResources().getIdentifier("cam_face_phone", "id", this.getPackageName()));
            ViewGroup.LayoutParams lp=qrPreFigure.getLayoutParams();
            lp.width =width/2; 
            lp.height =lp.width;
            qrPreFigure.setLayoutParams(lp);
			DisplayMetrics dm = new DisplayMetrics(); 
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        
	        // Screen diagonal in inches from pixels and dpi. A 1080x1920 screen at 440 dpi is
	        // about 2.45 by 4.36 inches, a diagonal of 5.0, which selects the phone text and
	        // animation; 6.5 or more selects the tablet ones.
	        float y = dm.heightPixels/dm.ydpi;
	        float x = dm.widthPixels/dm.xdpi;
	        double screenInches = Math.sqrt(x*x+y*y);
			
	        if(screenInches >= 6.5)
	        {
	        	qrPreDesc.setText(getText(getResources().getIdentifier("TXT_ADD_CAM_STEP_DESC_QR_TEBLET", "string", this.getPackageName())).toString());
	        	qrPreFigure.setAnimatedGif(getResources().getIdentifier("camtopad", "raw", this.getPackageName()), GifScaleType.CROP);
	        }
	        else
	        {
	        	qrPreDesc.setText(getText(getResources().getIdentifier("TXT_ADD_CAM_STEP_DESC_QR_PHONE", "string", this.getPackageName())).toString());
	        	qrPreFigure.setAnimatedGif(getResources().getIdentifier("camtophone", "raw", this.getPackageName()), GifScaleType.CROP);
	        }
			
			 Button nextSBtn 	= (Button)findViewById(getResources().getIdentifier("nextStepBtn", "id", this.getPackageName()));
			nextSBtn.setOnClickListener(yesClick);
			}
			break;
		}
		 Button  btnCancel = (Button) findViewById(getResources().getIdentifier("btnCancel",	"id", this.getPackageName()));
		if(btnCancel != null){ 
			
			btnCancel.setOnClickListener(new CloseClickListener4(this));
		}	

		return 0;
	}

	/**
	 * Scanner callback: stops the camera, restarts requestTask for the current camera and shows
	 * the remote-add layout with the scanned text in dipsIdTxt. It then clicks yesBtn in code, so
	 * yesClick carries on as if the user had pressed it.
	 */
	@Override
	public final void handleResult(Result rawResult) {
		try {
			if(scannerView!=null){

				scannerView.stopCamera();
			}

		} 
		catch (Exception e) {

			Log.e("zzz", "e = " + Log.getStackTraceString(e));			

		}
		
		if (requestTask != null)
			requestTask.cancel();
		
		requestTask = new RequestCameraTask();
		requestTask.setCamera(camera);
		requestTask.begin();
		
		// step is set directly rather than through showStep, and the v6 layout used here differs
		// from the v7 one showStep uses for STEP_ADD_REMOTE.
		this.step=STEP_ADD_REMOTE;
		
			setContentView(getResources().getIdentifier("v6_add_cam_remote", "layout", this.getPackageName()));
			String content = rawResult.getText();
			rawResult.getBarcodeFormat().toString();
				EditText dipsText = (EditText)findViewById(getResources().getIdentifier("dipsIdTxt", "id", this.getPackageName()));
				
				dipsText.setText(content);
				dipsText.requestFocus();						
				Button okButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				okButton.setOnClickListener(yesClick);
				okButton.callOnClick();
	}

	/**
	 * Takes the DIPS id typed on the remote page, trimmed, marks an add as in progress and runs
	 * addCamera; always returns 0.
	 */
	public final int addRemoteCamera () {
		EditText dipsText = (EditText)findViewById(getResources().getIdentifier("dipsIdTxt", "id", this.getPackageName()));
		dipsUid = dipsText.getText().toString().trim();
		Log.d("zzz", "add_remote: dips=" + dipsUid + ", " + ipFound);
		addInProgress = true;
		addCamera();
		return 0;
	}

	/**
	 * Returns 1 when Wi-Fi is connected or connecting, otherwise 0 when mobile data is, otherwise
	 * -1. A network type the device lacks throws inside a try and counts as not connected.
	 */
	public final int getNetworkType () {
		ConnectivityManager manger = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo.State mobile = null, wifi = null;
		try {
			mobile = (manger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).getState();
		} catch (Exception e) {}
		
		try {
			wifi = (manger.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).getState();
		} catch (Exception e) {}

		int ret;
		if((mobile != NetworkInfo.State.CONNECTED)  && (mobile != NetworkInfo.State.CONNECTING)){
			ret = -1;
		} else {
			ret = 0;
		}
		
		if((wifi == NetworkInfo.State.CONNECTED) || (wifi == NetworkInfo.State.CONNECTING)) {
			ret = 1;
		}
		Log.d("zzz", wifi+"---wifi--state--mobile--"+mobile+"---type--"+ret);
		return ret;
	}

	/**
	 * Will not use a Wi-Fi Direct network as the camera's access point. Otherwise it asks for the
	 * password in a dialog whose OK goes to V7WifiSetupConfirmListener, keeping the entry field in
	 * pwdEditText.
	 */
	public void askWifiPassword () {
		loadWifiInfo();
		if (isWifiDirect(ssid)) {
			int nid = camera.nid;
			camera.logCamera("[ADD_CAM] Incorrect AP: " + ssid);
			Toast.makeText(this, "Your device is currently conneting to " + ssid + ". Please choose another AP for setting !", Toast.LENGTH_LONG).show();
		}
		else {
			View view = getLayoutInflater().inflate(getResources().getIdentifier("wifiscanpwdedit", "layout", this.getPackageName()), null);
			pwdEditText = (EditText)view.findViewById(getResources().getIdentifier("newPwdTxt", "id", this.getPackageName()));
			CheckBox showPwdBox = (CheckBox)view.findViewById(getResources().getIdentifier("cbox_show_pwd", "id", this.getPackageName()));
			TextView titleTxt = (TextView)view.findViewById(getResources().getIdentifier("textView1", "id", this.getPackageName()));
			pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showPwdBox.setChecked(true);
			titleTxt.setText(getString(getResources().getIdentifier("connect_to", "string", this.getPackageName())) + " " + ssid);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(getResources().getIdentifier("enterpwd_ap", "string", this.getPackageName())));
			builder.setPositiveButton(getResources().getString(getResources().getIdentifier("OK", "string", this.getPackageName())), new V7WifiSetupConfirmListener(this));
			builder.setNegativeButton(getResources().getString(getResources().getIdentifier("Cancel", "string", this.getPackageName())), new V7DialogDismissListener(this));
			builder.setView(view);
			builder.create().show();
			showPwdBox.setOnCheckedChangeListener(new V7PasswordVisibilityListener(this));
		}
	}

	/**
	 * Request code 3 with RESULT_OK handles a scan returned by another activity the same way as
	 * handleResult, reading the SCAN_RESULT extra. Any other result only sets step back to
	 * STEP_ADD_CAM, without redrawing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intentResult) {
		super.onActivityResult(requestCode, resultCode, intentResult);
		switch(requestCode)
		{
		case 3:
			
			if (resultCode == RESULT_OK) {
				
				if (requestTask != null)
					requestTask.cancel();
				
				requestTask = new RequestCameraTask();
				requestTask.setCamera(camera);
				requestTask.begin();
				setContentView(getResources().getIdentifier("v6_add_cam_remote", "layout", this.getPackageName()));
				Button yesButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				yesButton.setOnClickListener(yesClick);
				
				String contents = intentResult.getStringExtra("SCAN_RESULT");
				intentResult.getStringExtra("SCAN_RESULT_FORMAT");
				
				
				// Handle successful scan
				EditText dipsText = (EditText)findViewById(getResources().getIdentifier("dipsIdTxt", "id", this.getPackageName()));
				
				dipsText.setText(contents);
				dipsText.requestFocus();
				Button okButton 	= (Button)findViewById(getResources().getIdentifier("yesBtn", "id", this.getPackageName()));
				okButton.setOnClickListener(yesClick);
				okButton.callOnClick();
				
			} else {
				this.step = STEP_ADD_CAM;
			}
			break;
			default:
			this.step = STEP_ADD_CAM;
			break;
		}
	}

	/**
	 * shutdownNow interrupts the running background work; the call is skipped when no executor was
	 * set.
	 */
	@Override
	protected void onDestroy () {
		super.onDestroy();
		try {
			if(this.backgroundExecutor != null)
				this.backgroundExecutor.shutdownNow();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Code 1 matches the camera permission request made on the scan page. If the permission is
	 * denied, a toast explains that scanning needs it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				scannerView.startCamera();
			}
			 else {
				 Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
			 	}
			 return;
			}
		}
	}

}
