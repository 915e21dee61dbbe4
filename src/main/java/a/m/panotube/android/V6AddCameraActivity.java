/*
 * Runs a page-by-page wizard that adds a network camera to a group or re-saves an edited one, with
 * showPage swapping layouts and helper threads calling back through the static accessors below.
 * The dips ID is typed, scanned from a QR code or found by a native LAN search. addCamera then
 * looks up the camera's local IP, or falls back to RequestCameraTask, and queries it over HTTP.
 * WiFi credentials reach a new camera through multicast packets whose addresses and lengths encode
 * text, through a generated QR code, or through config.cgi calls to the camera's access point.
 * onStop removes any added WiFi entry, cancels HTTP tasks and unregisters the scan receiver.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.AddCameraClickListener2;
import unnamed.AppState;
import unnamed.BackClickListener6;
import unnamed.CameraAddHandler;
import unnamed.CameraCancelListener;
import unnamed.CameraDismissListener;
import unnamed.CameraGroup;
import unnamed.CameraItemClickListener2;
import unnamed.CameraNameFetcher;
import unnamed.CameraNameUpdater3;
import unnamed.CameraNameUpdater4;
import unnamed.CameraPasswordHandler;
import unnamed.CameraPasswordRunnable;
import unnamed.CameraSearchAdapter;
import unnamed.CancelClickListener6;
import unnamed.ConnectionConfig;
import unnamed.DialogDismissListener4;
import unnamed.DipsQueryHandler;
import unnamed.FinishClickListener8;
import unnamed.FinishDialogListener;
import unnamed.FirstModeClickListener;
import unnamed.HttpCgiTask;
import unnamed.LocalSearchWaiter;
import unnamed.MessageUtil;
import unnamed.NextStepClickListener;
import unnamed.NtpSyncRunnable;
import unnamed.PairInfo;
import unnamed.PasswordVisibilityListener4;
import unnamed.PasswordVisibilityListener5;
import unnamed.QrCodeImageRunnable;
import unnamed.QrResultListener;
import unnamed.SetupResultHandler2;
import unnamed.ShowSearchingTipRunnable;
import unnamed.SoundPlayRunnable;
import unnamed.SsidComparator;
import unnamed.StepSixClickListener;
import unnamed.ThirdModeClickListener;
import unnamed.WifiCheckClickListener;
import unnamed.WifiScanReceiver2;
import unnamed.WifiSendRunnable;
import unnamed.WifiSetupConfirmListener;
import unnamed.WifiWaitThread;
import unnamed.XmlParser;

public class V6AddCameraActivity extends Activity implements QrResultListener {
    /**
     * Page number for remote dips entry; showPage gives it the same layout and buttons as page 7.
     */
    private static final int INSTALL_MUST_CONNECT_CAM = 15;
    /**
     * Set in onCreate so helper classes can reach the live activity through getInstance;
     * showWifi5gHint builds its dialog on it. onDestroy does not clear it.
     */
    private static V6AddCameraActivity instance = null;
    /**
     * Fifth BSSID octet as an integer, parsed in onStart and showWifiPasswordPage.
     * sendMulticastData puts it into the header group address. Example: BSSID aa:bb:cc:dd:ee:ff
     * gives 238 here and 255 in bssidByte5.
     */
    private int bssidByte4;
    private WifiManager wifiManager;
    private WifiScanReceiver2 wifiScanReceiver;
    private ProgressDialog progressDialog;
    private ZXingScannerView qrScanner;
    private boolean scannerPaused = false;
    /**
     * Random ASCII letter or digit chosen by generateQrCode and placed in the QR payload.
     * searchLocalCamera compares it with the first character a found camera reports.
     */
    public int checkCode;
    /**
     * Last BSSID octet as an integer; it is parsed alongside bssidByte4 and used with it.
     */
    private int bssidByte5;
    private int qrColor = -16777216;
    /**
     * Page number last passed to showPage, or set directly by handleResult and onActivityResult.
     * onPause uses 11 to tell that the scanner page is open.
     */
    private int state = 0x0;
    /**
     * Loaded from the DEF_ADMIN_PASSWORD string resource in onCreate. Page 0 copies it into
     * cameraAdminPwd and newAdminPwd so every new attempt starts from the default.
     */
    private String defaultAdminPwd = "";
    private String cameraAdminPwd = "";
    private String newAdminPwd = "";
    private String cameraName = "IPCamera";
    private boolean configured = false;
    private boolean pwdChanged = false;
    /**
     * Cleared when page 5 opens and raised only through markCredentialsPending. finishAdding sends
     * cameraName to the camera only while it is true.
     */
    private boolean credentialsPending = false;
    private ProgressDialog loadingDialog = null;
    public AlertDialog alertDialog = null;
    private ExecutorService connectExecutor = null;
    /**
     * Maps a found camera's dips ID to its PairInfo of dips and ip. runStep and generateQrCode
     * clear it before a new search, searchLocalCamera stops as soon as it holds an entry, and
     * confirmAddCamera takes its first key as dipsId.
     */
    private Hashtable scannedDevices = new Hashtable<>();
    private ExecutorService workExecutor = null;
    private ExecutorService backgroundExecutor = null;
    /**
     * Thread running WifiSendRunnable; runStep inspects its state before starting another one.
     */
    private Thread scanThread = null;
    /**
     * volatile because sender and search threads read these while the UI thread sets and clears
     * them. While either is true, searchLocalCamera matches cameras by check code instead of by
     * the typed dips ID.
     */
    private volatile boolean scanRunning = false;
    private volatile boolean searchRunning = false;
    private int groupNid = 0x1;
    private Camera camera = null;
    private RequestCameraTask requestTask = null;
    /**
     * Receives RequestCameraTask results as messages 0 (no dips info), 1 (dips found) and 2
     * (image), so they are handled on the handler's thread rather than on the task's thread.
     */
    DipsQueryHandler uiHandler = new DipsQueryHandler(this);
    /**
     * From the intent. Mode 0 starts with a new Camera and mode 1 loads the camera with the
     * intent's nid. finishAdding binds modes 0 and 2 to the group and re-syncs mode 1.
     */
    private int mode = 0x1;
    private ArrayList wifiList = new ArrayList<>();
    private ArrayList scanResultList = new ArrayList<>();
    public CameraSearchAdapter dialogHelper = null;
    public ListView listView = null;
    private String wifiSsid = null;
    private String wifiPassword = null;
    private String wifiBssid = null;
    public String cameraDips = null;
    /**
     * Set only by requestDipsId; sendWifiConfig builds its URL from it.
     */
    private String gatewayIp = null;
    private boolean scanningActive = false;
    private EditText pwdEditText = null;
    private HttpCgiTask httpTask = null;
    private CameraAddHandler httpCallback = null;
    /**
     * Set through setRawDips; isCameraFound searches for this ID.
     */
    private String rawDips = null;
    private SetupResultHandler2 searchTask = null;
    public String dipsId = null;
    /**
     * Raised when an add attempt starts. confirmAddCamera clears it on its early refusals and
     * clearBusy clears it for helpers, which read it through isBusy.
     */
    private boolean busy = false;
    private int retryCount = 0;
    /**
     * Tracks whether wifiScanReceiver is registered so that it is unregistered at most once;
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
    /**
     * From the directset intent extra. When true, confirmAddCamera skips the network check and
     * calls addCamera straight away.
     */
    private boolean directSet = false;
    private boolean wifiReady = false;
    /**
     * Two HTTP slots used by requestCameraInfo: slot 0 by saveConfigAndRequestInfo and slot 1 by
     * addCamera, each paired with the CameraAddHandler at the same index. onStop cancels both.
     */
    private HttpCgiTask[] httpTasks = new HttpCgiTask[0x2];
    private CameraAddHandler[] httpCallbacks = new CameraAddHandler[0x2];
    private Thread handlerThread = null;
    /**
     * Guards the camera's host and port while addCamera writes them.
     */
    private Object lock = new Object();
    private boolean addInProgress = false;
    /**
     * Dips ID the camera had when it was loaded in mode 1. confirmAddCamera lets that same ID
     * through without the duplicate check.
     */
    private String originalDips = null;
    private Thread joinThread = null;
    /**
     * 0 for WEP and 1 for PSK networks, as detected by readWifiInfo. It starts at 1, and no code
     * here writes any other value, so checkWifiPassword and sendWifiConfig only ever see these
     * two.
     */
    private int securityType = 0x1;
    private boolean localSearchDone = false;
    /**
     * Saved network ID of the access point the phone was on when readWifiInfo last ran;
     * reconnectOriginalWifi re-enables it.
     */
    private int networkId = 0x0;
    /**
     * ID of a WiFi entry that connectWifi created or re-enabled, or -1 for none. onStop removes
     * that entry and resets the field so the phone's saved list is restored.
     */
    private int addedNetworkId = -0x1;
    private String httpPassword = "";
    private int cmdIndex = -0x1;
    /**
     * Created up front so that onStop can cancel it even if no password change ran.
     * setCameraPassword replaces both the task and its callback with fresh ones.
     */
    private HttpCgiTask pwdTask = new HttpCgiTask(0);
    private CameraPasswordHandler pwdCallback = new CameraPasswordHandler(this);
    /**
     * Countdown starting at 120, reset by runStep and resetCountdown and decremented by helpers
     * through decrementCountdown.
     */
    private int countdown = 0x78;
    /**
     * Selects what runStep does: 0 starts the multicast sender and 1 reads the new WiFi password
     * and shows the QR page.
     */
    private int step = 0x0;
    /**
     * WiFi password typed on the page that runStep step 1 reads; generateQrCode embeds it in the
     * QR payload.
     */
    private String newPwdInput = "";
    /**
     * Button handlers shared across pages. showPage reattaches these same listener objects every
     * time it inflates a layout.
     */
    private View.OnClickListener firstInstallListener = new WifiCheckClickListener(this);
    private View.OnClickListener resetListener = new FirstModeClickListener(this);
    private View.OnClickListener localListener = new ThirdModeClickListener(this);
    private View.OnClickListener remoteListener = new AddCameraClickListener2(this);
    private View.OnClickListener qrListener = new StepSixClickListener(this);
    private View.OnClickListener yesListener = new NextStepClickListener(this);
    private View.OnClickListener noListener = new BackClickListener6(this);
    /**
     * Called by RequestCameraTask, so it only posts messages to uiHandler and does not touch any
     * views.
     */
    private RequestCameraTask.Callback taskCallback = new RequestCameraTask.Callback() {
        // With no dips info it posts message 0 carrying retryCount and returns -1. Otherwise it
        // stores dipsId and the int argument in the handler's dipsId and port fields before
        // posting message 1 with the task, so the values are in place when the handler processes
        // that message.
        @Override
        public int onRequestDipsInfo(RequestCameraTask task, String dipsId, int retryCount) {
            Log.d("zzz","request cam dips ip = " + dipsId);
            if(dipsId == null) {
                Message message=uiHandler.obtainMessage(0, Integer.valueOf(retryCount));
                uiHandler.sendMessage(message);
                return -1;
            }else {
                uiHandler.dipsId = dipsId;
                uiHandler.port = retryCount;
                Message message=uiHandler.obtainMessage(1, task);
                uiHandler.sendMessage(message);
                return 0;
            }
        }

        // Decodes the image bytes into a Bitmap on the calling thread and hands it to uiHandler as
        // message 2. BitmapFactory yields null for bytes it cannot decode, and that null is sent
        // unchanged.
        @Override
        public int onRequestImage(RequestCameraTask task, byte[] data, int size) {
            Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, size);
            Message message=uiHandler.obtainMessage(2, bitmap);
            uiHandler.sendMessage(message);
            return 0;
        }
    };
    private View.OnClickListener wifiItemListener = new CameraItemClickListener2(this);

    /**
     * Native LAN search from the angel library loaded below; searchLocalCamera parses the XML it
     * returns.
     */
    public static native String searchPnpCamera();

    static {
        // The library is loaded once when the class initializes, which happens before
        // searchPnpCamera can be called.
        System.loadLibrary("angel");
    }

    public static V6AddCameraActivity getInstance() {
        return instance;
    }

    /**
     * Initializes shared app state and shows the start page. It then picks the camera from the
     * intent's mode before starting the RequestCameraTask that addCamera later uses for dips
     * lookups.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(6815873);
        instance = this;
        // appContext can be null here, so AppState is initialized before the UI context is set;
        // onResume repeats this check.
        if (AppState.getInstance().appContext == null) {
            AppState.getInstance();
            AppState.init(this);
        }
        AppState.getInstance().setUiContext(this);
        this.defaultAdminPwd = getString(getResources().getIdentifier("DEF_ADMIN_PASSWORD", "string", getPackageName()));
        requestWindowFeature(1);
        // Page 0 is shown before the intent is read; it resets the passwords and camera name to
        // their defaults.
        showPage(0x0);
        this.camera = new Camera();
        Camera.startSync();
        Intent intent = getIntent();
        intent.getStringExtra("searchUID");
        this.groupNid = intent.getIntExtra("groupNID", 0x1);
        this.mode = intent.getIntExtra("mode", 0x1);
        this.directSet = intent.getBooleanExtra("directset", false);
        // Mode 0 and any mode other than 1 work on a fresh Camera. Mode 1 loads the saved camera
        // by nid; if none is found, camera is null and originalDips stays null.
        switch (this.mode) {
            case 0x0:
                this.camera = new Camera();
                break;
            case 0x1:
                this.camera = Camera.loadById(intent.getIntExtra("nid", 0x1));
                if (this.camera != null) {
                    this.originalDips = this.camera.dipsId;
                }
                break;
            default:
                break;
        }
        // The task receives the chosen camera, so it has to be built after the mode switch.
        // handleResult and onActivityResult cancel and rebuild it the same way.
        this.requestTask=new RequestCameraTask();
        this.requestTask.setCamera(this.camera);
        this.requestTask.begin();
    }

    /**
     * Stores the page number, inflates that page's layout and wires its buttons to the shared
     * listeners. It returns 0 in every case. A page number it does not know changes state but
     * leaves the current layout on screen.
     */
    public int showPage(int nextState) {
        this.state = nextState;

        Button button;
        switch (nextState) {
            // Start page: clears the password-changed and configured flags and restores the
            // default admin password and camera name before any new attempt.
            case 0x0:
                this.pwdChanged = false;
                this.configured = false;
                this.cameraAdminPwd = this.defaultAdminPwd;
                this.newAdminPwd = this.defaultAdminPwd;
                this.cameraName = "IPCamera";
                setContentView(getResources().getIdentifier("v6_add_camera", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("firstInstBtn", "id", getPackageName()));
                button.setOnClickListener(this.firstInstallListener);
                button = (Button) findViewById(getResources().getIdentifier("resetBtn", "id", getPackageName()));
                button.setOnClickListener(this.resetListener);
                button = (Button) findViewById(getResources().getIdentifier("addLocalBtn", "id", getPackageName()));
                button.setOnClickListener(this.localListener);
                button = (Button) findViewById(getResources().getIdentifier("addRemoteBtn", "id", getPackageName()));
                button.setOnClickListener(this.remoteListener);
                break;
            case 0x1:
                setContentView(getResources().getIdentifier("v6_add_cam_first_install", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                button = (Button) findViewById(getResources().getIdentifier("noBtn", "id", getPackageName()));
                button.setOnClickListener(this.noListener);
                break;
            case 0x2:
                setContentView(getResources().getIdentifier("v6_add_cam_reset", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                button = (Button) findViewById(getResources().getIdentifier("noBtn", "id", getPackageName()));
                button.setOnClickListener(this.noListener);
                break;
            case 0x3:
                showWifiPasswordPage();
                break;
            case 0x4:
                setContentView(getResources().getIdentifier("v6_add_cam_set_cam_pwd", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                break;
            // Inflates no new layout. It shows the progress dialog and fetches the camera name on
            // a worker thread. credentialsPending is cleared first, so only a later
            // markCredentialsPending makes finishAdding send the name.
            case 0x5:
                this.credentialsPending = false;
                showProgress("Proceeding");
                new Thread(new CameraNameFetcher(this)).start();
                break;
            case 0x6:
                setContentView(getResources().getIdentifier("v6_add_cam_local", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                button = (Button) findViewById(getResources().getIdentifier("addQRBtn", "id", getPackageName()));
                button.setOnClickListener(this.qrListener);
                break;
            case 0x7:
            case INSTALL_MUST_CONNECT_CAM:
                setContentView(getResources().getIdentifier("v6_add_cam_remote", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                ((EditText) findViewById(getResources().getIdentifier("dipsIdTxt", "id", getPackageName()))).requestFocus();
                break;
            case 0x8:
                setContentView(getResources().getIdentifier("v6_add_cam_no_babu", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                break;
            // Dismisses any progress dialog left from an earlier step so the password field can
            // take input.
            case 0x9:
                setContentView(getResources().getIdentifier("v6_add_cam_set_pwd", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                EditText pwdTxt = (EditText) findViewById(getResources().getIdentifier("pwdTxt", "id", getPackageName()));
                pwdTxt.requestFocus();
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                break;
            case 0xa:
                setContentView(getResources().getIdentifier("v6_add_cam_no_local_cam", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                break;
            // A new scanner view is created each time this page opens. Without camera permission
            // it asks using request code 1, and onRequestPermissionsResult starts the camera once
            // permission is granted.
            case 0xb:
                setContentView(getResources().getIdentifier("activity_simple_scanner", "layout", getPackageName()));
                ViewGroup contentFrame = (ViewGroup) findViewById(getResources().getIdentifier("content_frame", "id", getPackageName()));
                this.qrScanner = new ZXingScannerView(this);
                contentFrame.addView(this.qrScanner);
                this.qrScanner.setResultHandler(this);
                if (ContextCompat.checkSelfPermission(this,
                        "android.permission.CAMERA") != 0) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.CAMERA"},
                            1);
                    break;
                } else {
                    this.qrScanner.startCamera();
                    break;
                }
            // Places two square pictures side by side, each (width - 15) / 2 pixels, 5 px from the
            // left and 5 px apart; the left one acts as No and the right as Yes. Example: width
            // 1080 gives 532, so the left spans 5 to 537, the right starts at 542 and ends at
            // 1074.
            case 0xc:
                setContentView(getResources().getIdentifier("v6_add_cam_first_install_wire", "layout", getPackageName()));
                RelativeLayout pictureArea = (RelativeLayout) findViewById(getResources().getIdentifier("pictureArea", "id", getPackageName()));
                DisplayMetrics screenMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
                int screenWidth = screenMetrics.widthPixels;
                int screenHeight = screenMetrics.heightPixels;
                int imageSize = (screenWidth - 0xf) / 0x2;
                RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                leftLayoutParams.leftMargin = 0x5;
                leftLayoutParams.topMargin = 0x5;
                leftLayoutParams.rightMargin = 0x0;
                leftLayoutParams.bottomMargin = 0x0;
                ImageView leftImage = new ImageView(this);
                leftImage.setBackgroundResource(getResources().getIdentifier("setcamwire", "drawable", getPackageName()));
                leftImage.setOnClickListener(this.noListener);
                pictureArea.addView(leftImage, leftLayoutParams);
                RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                rightLayoutParams.leftMargin = imageSize + 0xa;
                rightLayoutParams.topMargin = 0x5;
                rightLayoutParams.rightMargin = 0x0;
                rightLayoutParams.bottomMargin = 0x0;
                ImageView rightImage = new ImageView(this);
                rightImage.setBackgroundResource(getResources().getIdentifier("setcamwireless", "drawable", getPackageName()));
                rightImage.setOnClickListener(this.yesListener);
                pictureArea.addView(rightImage, rightLayoutParams);
                break;
            case 0xd:
                setContentView(getResources().getIdentifier("v6_add_cam_first_install_qr_or_summery", "layout", getPackageName()));
                button = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                button.setOnClickListener(this.yesListener);
                button = (Button) findViewById(getResources().getIdentifier("noBtn", "id", getPackageName()));
                button.setOnClickListener(this.noListener);
                break;
            // Builds and shows the QR code carrying the WiFi password; generateQrCode also starts
            // waiting for the camera.
            case 0xe:
                setContentView(getResources().getIdentifier("v6_add_cam_qr_gen", "layout", getPackageName()));
                generateQrCode();
                break;
            default:
                break;
        }
        // Every layout with a btnCancel gets a new CancelClickListener6 here. For page 3 this
        // replaces the FinishClickListener8 that showWifiPasswordPage set on the same button. Page
        // 5 keeps the previous layout, so that layout's button is rebound.
        Button btnCancel = (Button) findViewById(getResources().getIdentifier("btnCancel", "id", getPackageName()));
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new CancelClickListener6(this));
        }
        return 0x0;
    }

    /**
     * Builds page 3: shows the target SSID and pre-fills the password stored for that SSID in
     * ConnectionConfig's mobileConfig, if there is one. It also refreshes the BSSID octets used by
     * the multicast header.
     */
    private int showWifiPasswordPage() {
        setContentView(getResources().getIdentifier("v6_add_cam_set_wifi_pwd", "layout", getPackageName()));
        Button yesButton = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
        yesButton.setOnClickListener(this.yesListener);
        TextView titleText = (TextView) findViewById(getResources().getIdentifier("textView1", "id", getPackageName()));
        titleText.setText(getString(getResources().getIdentifier("Connect_to", "string", getPackageName())) + ": " + this.wifiSsid);
        EditText pwdEdit = (EditText) findViewById(getResources().getIdentifier("newPwdTxt", "id", getPackageName()));
        // The password starts out readable and the checkbox starts checked;
        // PasswordVisibilityListener4 receives the field itself.
        pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        pwdEdit.requestFocus();
        JSONObject mobileConfig = ConnectionConfig.getInstance().mobileConfig;
        if (mobileConfig != null) {
            String savedPwd = mobileConfig.optString(this.wifiSsid, null);
            if (savedPwd != null) {
                pwdEdit.setText(savedPwd);
            }
        }
        CheckBox showPwdCheck = (CheckBox) findViewById(getResources().getIdentifier("cbox_show_pwd", "id", getPackageName()));
        showPwdCheck.setChecked(true);
        showPwdCheck.setOnCheckedChangeListener(new PasswordVisibilityListener4(this, pwdEdit));
        // Same BSSID parse as onStart. A missing or malformed BSSID leaves the previous octet
        // values, since any exception is swallowed.
        try {
            WifiManager wifiMgr = (WifiManager) getSystemService("wifi");
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String bssid = wifiInfo.getBSSID();
            if (bssid != null) {
                String[] bssidParts = bssid.split(":");
                this.bssidByte5 = Integer.parseInt(bssidParts[0x5], 0x10);
                this.bssidByte4 = Integer.parseInt(bssidParts[0x4], 0x10);
            }
        } catch (Exception ex) {
        }
        Button btnCancel = (Button) findViewById(getResources().getIdentifier("btnCancel", "id", getPackageName()));
        btnCancel.setOnClickListener(new FinishClickListener8(this));
        return 0x0;
    }

    /**
     * Returns 0 in every case. Step 0 restarts the WifiSendRunnable sender and step 1 moves to the
     * QR code page.
     */
    private int runStep() {
        switch (this.step) {
            case 0x0:
                try {
                    this.scannedDevices.clear();
                    // If the previous sender thread is alive and the progress dialog is up, a
                    // search is already running and the method returns without starting another.
                    // With no dialog showing, the old thread is interrupted if it is waiting, told
                    // to stop through scanRunning and joined.
                    if (this.scanThread != null) {
                        switch (this.scanThread.getState()) {
                            case NEW:
                            case TERMINATED:
                                break;
                            default:
                                if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
                                    try {
                                        if (this.scanThread.getState() == Thread.State.WAITING || this.scanThread.getState() == Thread.State.TIMED_WAITING) {
                                            this.scanThread.interrupt();
                                        }
                                    } catch (Exception ex2) {
                                        Log.e("zzz", "easy_wifi: chk_th_sta: e2=" + Log.getStackTraceString(ex2));
                                    }
                                    this.scanRunning = false;
                                    // join blocks the calling thread until the old sender exits.
                                    // If the join throws, the outer catch logs it and a new sender
                                    // is still started below.
                                    this.scanThread.join();
                                    break;
                                }
                                return 0x0;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("zzz", "easy_wifi: chk_th_sta: e=" + Log.getStackTraceString(ex));
                }
                // Restarts the countdown at 120, shows the searching dialog, queues the tip for
                // one second later and plays a sound on its own thread. scanRunning is set before
                // start so the new thread sees it true from its first read.
                this.countdown = 0x78;
                showProgress("searching_tip");
                scheduleSearchingTip();
                new Thread(new SoundPlayRunnable(this)).start();
                this.scanThread = new Thread(new WifiSendRunnable(this));
                this.scanRunning = true;
                this.scanThread.start();
                break;
            case 0x1:
                // Reads the typed WiFi password before page 14 builds the QR code from it.
                EditText newPwdEdit = (EditText) findViewById(getResources().getIdentifier("newPwdTxt", "id", getPackageName()));
                this.newPwdInput = newPwdEdit.getText().toString();
                showPage(0xe);
                break;
            default:
                break;
        }
        return 0x0;
    }

    /**
     * Builds the QR payload from the last two BSSID octets as text, a random check character and
     * the typed WiFi password, then appends an average-byte checksum. It renders the payload as a
     * bitmap, posts it to the main thread and starts waiting for the camera.
     */
    private void generateQrCode() {
        this.scannedDevices.clear();
        boolean alphaNum = false;
        // nextInt(75) + 48 gives 48 to 122. The loop retries until it lands on an ASCII digit,
        // upper-case letter or lower-case letter, so the punctuation codes in between are never
        // used.
        do {
            this.checkCode = new Random().nextInt(75) + 48;
            if (this.checkCode >= 48 && this.checkCode <= 57 || this.checkCode >= 65 && this.checkCode <= 90
                    || this.checkCode >= 97 && this.checkCode <= 122) {
                alphaNum = true;
            }
        } while (!alphaNum);
        char checkChar = (char) this.checkCode;
        WifiManager wifiMgr = (WifiManager) getSystemService("wifi");
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // getBSSID returns text such as aa:bb:cc:dd:ee:ff. Octets 4 and 5 are kept exactly as
        // written, so that example gives the suffix eeff.
        this.wifiBssid = wifiInfo.getBSSID().toString();
        String[] bssidParts = this.wifiBssid.split(":");
        String bssidSuffix = bssidParts[0x4] + bssidParts[0x5];
        // Example: suffix eeff, check character K and password abc give eeffKabc. Its bytes sum to
        // 775, and 775 / 8 = 96, so the character with code 96 is appended.
        String qrData = appendChecksum(bssidSuffix + String.valueOf(checkChar) + this.newPwdInput);
        String content = qrData;
        Bitmap[] qrBitmaps = new Bitmap[0x1];
        try {
            Map hints = new HashMap<>(0x2);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Error correction level H is requested. The returned 500 by 500 matrix is copied
            // below one bit per pixel.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 0x1f4, 0x1f4, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0x0; y < height; y++) {
                int rowOffset = y * width;
                for (int x = 0x0; x < width; x++) {
                    // Set bits get qrColor. Clear bits get -1, an ARGB value with every channel at
                    // its maximum.
                    pixels[rowOffset + x] = bitMatrix.get(x, y) ? this.qrColor : -1;
                }
            }
            qrBitmaps[0x0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap bitmap = qrBitmaps[0x0];
            int wid = width;
            int hei = height;
            bitmap.setPixels(pixels, 0x0, wid, 0x0, 0x0, wid, hei);
            // The bitmap is built on the calling thread and only handed to the main looper for
            // display; it travels in a one-element array that QrCodeImageRunnable receives.
            new Handler(Looper.getMainLooper()).post(new QrCodeImageRunnable(this, qrBitmaps));
        } catch (Exception ex) {
            Log.e("zzz", "e = " + Log.getStackTraceString(ex));
        }
        // searchRunning is raised before WifiWaitThread starts so that searchLocalCamera uses
        // check-code matching for this search. It is raised even if encoding failed above.
        this.searchRunning = true;
        new WifiWaitThread(this).start();
    }

    /**
     * Posts ShowSearchingTipRunnable to the main looper after 1000 ms; postSearchingTip lets
     * helpers schedule it again.
     */
    private void scheduleSearchingTip() {
        new Handler(Looper.getMainLooper()).postDelayed(new ShowSearchingTipRunnable(this), 1000L);
    }

    private int confirmAddCamera() {
        int result = 0x0;
        // A camera found by a search overrides the typed dipsId. With several entries, the first
        // key in the Hashtable's iteration is taken, and that order does not follow insertion
        // order.
        if (!this.scannedDevices.isEmpty()) {
            Iterator iterator = this.scannedDevices.keySet().iterator();
            if (iterator.hasNext()) {
                this.dipsId = (String) iterator.next();
            }
        }
        if (MessageUtil.isEmpty(this.dipsId)) {
            MessageUtil.showMessage("TEXT_ERR_EMPTY_DIPS", 0x1);
            return -1;
        }
        // busy is raised before the checks. The edit-mode duplicate branch returns -1 with busy
        // still set, while the new-camera duplicate and WiFi-off branches clear it.
        this.busy = true;
        // In edit mode, a different dips ID that already belongs to a camera in any group is
        // refused with -1.
        if (this.mode == 0x1 && this.dipsId != null && !this.dipsId.equals(this.originalDips) && isCameraAdded(this.dipsId)) {
            Toast.makeText(this, getResources().getIdentifier("double_device", "string", getPackageName()), 0x0).show();
            result = -1;
        } else if (this.mode != 0x1 && isCameraAdded(this.dipsId)) {
            this.busy = false;
            Toast.makeText(this, getResources().getIdentifier("double_device", "string", getPackageName()), 0x0).show();
        } else if (this.mode == 0x1 && this.dipsId.equals(this.originalDips)) {
            EditText dipsTxt = (EditText) findViewById(getResources().getIdentifier("dipsIdTxt", "id", getPackageName()));
            boolean changed = !this.camera.dipsId.equals(dipsTxt.getText().toString());
            this.camera.setName(dipsTxt.getText().toString());
            this.camera.setAltName(this.cameraName);
            this.camera.setUsername("admin");
            this.camera.setPassword(this.cameraAdminPwd);
            if (changed) {
                Log.d("zzz", "mod_pass: chg_cam=" + true);
                File propsFile = new File(this.camera.getSysPropsFilePath());
                if (propsFile.exists()) {
                    propsFile.delete();
                }
            }
            this.camera.syncRemote(false);
            Intent returnIntent = new Intent();
            returnIntent.setFlags(0x4000000);
            returnIntent.putExtra("mode", 0x1);
            returnIntent.putExtra("groupNID", this.groupNid);
            returnIntent.setFlags(0x4000000);
            returnIntent.setClass(this, MainmenuActivity.class);
            startActivity(returnIntent);
        } else if (this.directSet) {
            addCamera();
        } else if (getNetworkState() == 0x1) {
            startWifiScan();
        } else if (getNetworkState() == 0x0) {
            addCamera();
        } else {
            this.busy = false;
            Camera camera = this.camera;
            int channelIndex = this.camera.channel;
            camera.logCamera("[ADD_CAM] WiFi off.");
            Toast.makeText(this, getResources().getIdentifier("Wifi_turnon_alert", "string", getPackageName()), 0x1).show();
        }
        return result;
    }

    private void addCamera() {
        // Copies dipsId, cameraName and cameraAdminPwd into the camera, then tries a LAN lookup of
        // its address. If the search finds an IP, the camera is queried directly on port 80 in
        // HTTP slot 1. Otherwise RequestCameraTask looks up the dips info and reports through
        // taskCallback.
        this.addInProgress = false;
        this.camera.setName(this.dipsId);
        this.camera.setAltName(this.cameraName);
        this.camera.setUsername("admin");
        this.camera.setPassword(this.cameraAdminPwd);
        this.camera.setAddType(0x1);
        String ip = searchLocalIp(this.camera);
        Log.d("zzz", "do_add: in_ip=" + ip + ", " + this.addInProgress);
        if (ip != null) {
            // Host and port are set together under lock before requestCameraInfo builds its URL
            // from them.
            synchronized (this.lock) {
                this.camera.setHost(ip);
                this.camera.setPort(80);
            }
            requestCameraInfo(this.camera, 0x1);
        } else {
            // Only a return of 0 from the lookup shows the progress dialog; any other value leaves
            // the screen as it is.
            int err = this.requestTask.requestDipsInfo(this.camera.dipsId, this.taskCallback);
            if (err == 0) {
                showProgress("Proceeding");
            }
        }
    }

    /**
     * Scans only when getNetworkState returns 1. An earlier scan receiver is unregistered before a
     * new one is registered, so a single receiver listens for SCAN_RESULTS, and both lists are
     * emptied so that results from an earlier scan do not remain.
     */
    private void startWifiScan() {
        if (getNetworkState() != 0x1) {
            Camera camera = this.camera;
            int channelIndex = this.camera.channel;
            camera.logCamera("[ADD_CAM] WiFi off.");
            Toast.makeText(this, getResources().getIdentifier("Wifi_turnon_alert", "string", getPackageName()), 0x0).show();
        } else {
            if (this.receiverRegistered) {
                unregisterReceiver(this.wifiScanReceiver);
                this.receiverRegistered = false;
            }
            showProgress("searching_tip");
            this.wifiList.clear();
            this.scanResultList.clear();
            this.wifiManager = null;
            this.wifiManager = (WifiManager) getSystemService("wifi");
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
            // The SSID is stored without the quotes that getSSID adds around UTF-8 names.
            this.wifiSsid = wifiInfo.getSSID().toString();
            this.wifiSsid = stripQuotes(this.wifiSsid);
            this.wifiScanReceiver = new WifiScanReceiver2(this, (byte) 0);
            registerReceiver(this.wifiScanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
            this.receiverRegistered = true;
            this.wifiManager.startScan();
            Log.d("zzz", "WIFI Scan start!!!!!");
        }
    }

    /**
     * Records the current network ID, SSID and BSSID, then looks through scan results with that
     * SSID to set securityType.
     */
    private void readWifiInfo() {
        WifiManager wifiMgr = (WifiManager) getSystemService("wifi");
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        this.networkId = wifiInfo.getNetworkId();
        this.wifiSsid = wifiInfo.getSSID().toString();
        this.wifiSsid = stripQuotes(this.wifiSsid);
        // Only state 0 triggers the WiFi alert here; the BSSID is read only in the other branch.
        if (getNetworkState() == 0x0) {
            Camera camera = this.camera;
            int channelIndex = this.camera.channel;
            camera.logCamera("[ADD_CAM] WiFi off.");
            Toast.makeText(this, getResources().getIdentifier("Wifi_turnon_alert", "string", getPackageName()), 0x1).show();
        } else if (wifiInfo.getBSSID() != null) {
            this.wifiBssid = wifiInfo.getBSSID().toString();
        }
        List<ScanResult> scanResults = wifiMgr.getScanResults();
        if (scanResults != null) {
            // Every matching scan result overwrites securityType, so when several access points
            // share the SSID, the last one in the list decides.
            for (ScanResult result : scanResults) {
                if (result.SSID.equals(this.wifiSsid)) {
                    String capability = result.capabilities;
                    String[] caps = new String[]{"WEP", "PSK", "EAP"};
                    String capabilityType = "Open";
                    int i = 0x2;
                    // Capabilities are tested from index 2 down, so EAP wins over PSK and PSK wins
                    // over WEP, and the first hit stops the loop. Example: [WPA2-PSK-CCMP][ESS]
                    // contains PSK and sets 1. EAP and Open leave securityType as it was.
                    while (i >= 0x0) {
                        if (capability.contains(caps[i])) {
                            capabilityType = caps[i];
                            break;
                        } else {
                            i--;
                        }
                    }
                    if (capabilityType.equals("WEP")) {
                        this.securityType = 0x0;
                    } else if (capabilityType.equals("PSK")) {
                        this.securityType = 0x1;
                    }
                    String securityDesc = "security type=";
                    Log.d("zzz", securityDesc + capabilityType);
                }
            }
        }
    }

    /**
     * Marks scanning active, refreshes network info and security type, then starts a scan; it
     * returns 0 whatever the scan does.
     */
    public final int scanWifiList() {
        this.scanningActive = true;
        readWifiInfo();
        startWifiScan();
        return 0x0;
    }

    /**
     * Takes the trimmed ID from the remote page's field, marks the activity busy and calls
     * addCamera without the duplicate or network checks done by confirmAddCamera.
     */
    public final int submitRemoteDips() {
        EditText dipsEdit = (EditText) findViewById(getResources().getIdentifier("dipsIdTxt", "id", getPackageName()));
        this.dipsId = dipsEdit.getText().toString().trim();
        Log.d("zzz", "add_remote: dips=" + this.dipsId + ", " + this.addInProgress);
        this.busy = true;
        addCamera();
        return 0x0;
    }

    /**
     * Returns 1 when network info of type 1 is connected or connecting, otherwise 0 when type 0
     * is, otherwise -1. A missing NetworkInfo throws inside its own try and leaves that state
     * null. Type 1 wins when both are up, and callers treat 1 as WiFi being available.
     */
    public final int getNetworkState() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo.State wifiState = null;
        try {
            wifiState = connMgr.getNetworkInfo(0x0).getState();
        } catch (Exception ex) {
        }
        NetworkInfo.State wifi3gState = null;
        try {
            wifi3gState = connMgr.getNetworkInfo(0x1).getState();
        } catch (Exception ex2) {
        }
        int networkType = NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTING == wifiState ? 0x0 : -1;
        if (NetworkInfo.State.CONNECTED == wifi3gState || NetworkInfo.State.CONNECTING == wifi3gState) {
            networkType = 0x1;
        }
        Log.d("zzz", wifi3gState + "---wifi--state--mobile--" + wifiState + "---type--" + networkType);
        return networkType;
    }

    /**
     * Called by the scanner with a decoded QR code. It stops the camera, restarts the dips lookup
     * task, shows the remote layout with the text filled in and clicks Next at once, so the
     * scanned ID goes straight to yesListener.
     */
    @Override
    public final void handleResult(Result result) {
        try {
            if (this.qrScanner != null) {
                this.qrScanner.stopCamera();
            }
        } catch (Exception ex) {
            Log.e("zzz", "e = " + Log.getStackTraceString(ex));
        }
        if (this.requestTask != null) {
            this.requestTask.cancel();
        }
        this.requestTask = new RequestCameraTask();
        this.requestTask.setCamera(this.camera);
        this.requestTask.begin();
        // state is set directly rather than through showPage, so the Cancel button on this layout
        // is not rebound here.
        this.state = 0x7;
        setContentView(getResources().getIdentifier("v6_add_cam_remote", "layout", getPackageName()));
        String qrText = result.getText();
        result.getBarcodeFormat().toString();
        EditText dipsEdit = (EditText) findViewById(getResources().getIdentifier("dipsIdTxt", "id", getPackageName()));
        dipsEdit.setText(qrText);
        dipsEdit.requestFocus();
        Button nextButton = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
        nextButton.setOnClickListener(this.yesListener);
        nextButton.callOnClick();
    }

    /**
     * Handles request code 3, taking the text from the SCAN_RESULT extra. On RESULT_OK (-1) it
     * fills the remote page and clicks Next as handleResult does. Any other result or request only
     * sets state to 6 and leaves the layout unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode == -1) {
                if (this.requestTask != null) {
                    this.requestTask.cancel();
                }
                this.requestTask = new RequestCameraTask();
                this.requestTask.setCamera(this.camera);
                this.requestTask.begin();
                setContentView(getResources().getIdentifier("v6_add_cam_remote", "layout", getPackageName()));
                Button nextButton = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                nextButton.setOnClickListener(this.yesListener);
                String contents = data.getStringExtra("SCAN_RESULT");
                data.getStringExtra("SCAN_RESULT_FORMAT");
                EditText dipsEdit = (EditText) findViewById(getResources().getIdentifier("dipsIdTxt", "id", getPackageName()));
                dipsEdit.setText(contents);
                dipsEdit.requestFocus();
                Button nextBtn = (Button) findViewById(getResources().getIdentifier("yesBtn", "id", getPackageName()));
                nextBtn.setOnClickListener(this.yesListener);
                nextBtn.callOnClick();
            } else {
                this.state = 0x6;
            }
        } else {
            this.state = 0x6;
        }
    }

    /**
     * Refreshes network info and refuses an SSID whose first dash-separated part is DIRECT.
     * Otherwise it asks for the access point password in a dialog whose OK button goes to
     * WifiSetupConfirmListener. The field is kept in pwdEditText, which getPwdEditText exposes.
     */
    public void promptWifiPassword() {
        readWifiInfo();
        boolean incorrectAp = isWifiDirect(this.wifiSsid);
        if (incorrectAp) {
            Camera camera = this.camera;
            int channelIndex = this.camera.channel;
            camera.logCamera("[ADD_CAM] Incorrect AP: " + this.wifiSsid);
            Toast.makeText(this, "Your device is currently conneting to " + this.wifiSsid + ". Please choose another AP for setting !", 0x1).show();
        } else {
            LayoutInflater inflater = getLayoutInflater();
            int layoutId = getResources().getIdentifier("wifiscanpwdedit", "layout", getPackageName());
            View dialogView = inflater.inflate(layoutId, null);
            this.pwdEditText = (EditText) dialogView.findViewById(getResources().getIdentifier("newPwdTxt", "id", getPackageName()));
            CheckBox showPwdCheck = (CheckBox) dialogView.findViewById(getResources().getIdentifier("cbox_show_pwd", "id", getPackageName()));
            TextView titleText = (TextView) dialogView.findViewById(getResources().getIdentifier("textView1", "id", getPackageName()));
            this.pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdCheck.setChecked(true);
            titleText.setText(getString(getResources().getIdentifier("connect_to", "string", getPackageName())) + " " + this.wifiSsid);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(getResources().getIdentifier("enterpwd_ap", "string", getPackageName())));
            int okLabel = getResources().getIdentifier("OK", "string", getPackageName());
            builder.setPositiveButton(getResources().getString(okLabel), new WifiSetupConfirmListener(this));
            int cancelLabel = getResources().getIdentifier("Cancel", "string", getPackageName());
            builder.setNegativeButton(getResources().getString(cancelLabel), new DialogDismissListener4(this));
            builder.setView(dialogView);
            AlertDialog passwordDialog = builder.create();
            passwordDialog.show();
            // The checkbox listener is attached after show and is not given the field; the field
            // stays reachable through pwdEditText.
            showPwdCheck.setOnCheckedChangeListener(new PasswordVisibilityListener5(this));
        }
    }

    /**
     * Refreshes the BSSID octets and SSID each time the activity becomes visible. They change only
     * when a BSSID is present, and parse errors are ignored.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            WifiManager wifiMgr = (WifiManager) getSystemService("wifi");
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String bssid = wifiInfo.getBSSID();
            if (bssid != null) {
                String[] bssidParts = bssid.split(":");
                // Octets are parsed as hex: for aa:bb:cc:dd:ee:ff, index 5 gives 255 and index 4
                // gives 238.
                this.bssidByte5 = Integer.parseInt(bssidParts[0x5], 0x10);
                this.bssidByte4 = Integer.parseInt(bssidParts[0x4], 0x10);
                this.wifiSsid = wifiInfo.getSSID();
                this.wifiSsid = stripQuotes(this.wifiSsid);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Removes the added WiFi entry, cancels every HTTP task and unregisters the receiver in one
     * try block, so an exception partway through skips the later steps. It then waits for
     * joinThread and cancels pwdTask before calling super.
     */
    @Override
    protected void onStop() {
        try {
            WifiManager wifiMgr = (WifiManager) getSystemService("wifi");
            if (wifiMgr != null && this.addedNetworkId != -0x1) {
                wifiMgr.removeNetwork(this.addedNetworkId);
                this.addedNetworkId = -0x1;
            }
            if (this.requestTask != null) {
                this.requestTask.cancel();
            }
            if (this.httpTask != null) {
                this.httpTask.cancel();
            }
            int i = 0x0;
            while (i < 0x2) {
                if (this.httpTasks[i] != null) {
                    this.httpTasks[i].cancel();
                }
                i++;
            }
            if (this.receiverRegistered) {
                unregisterReceiver(this.wifiScanReceiver);
                this.receiverRegistered = false;
            }
        } catch (Exception ex) {
            Log.e("zzz", "add_cam: on_stop: e=" + Log.getStackTraceString(ex));
        }
        try {
            // join blocks the UI thread until joinThread ends; the finally clears joinThread
            // either way.
            if (this.joinThread != null && this.joinThread.isAlive()) {
                this.joinThread.join();
            }
        } catch (Exception ex2) {
            Log.e("zzz", "test_ipcam: join: e=" + Log.getStackTraceString(ex2));
        } finally {
            this.joinThread = null;
        }
        try {
            if (this.pwdTask != null) {
                this.pwdTask.cancel();
            }
        } catch (Exception ex3) {
        }
        super.onStop();
    }

    /**
     * Stops any executor stored through setBackgroundExecutor; shutdownNow also interrupts its
     * running tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (this.backgroundExecutor != null) {
                this.backgroundExecutor.shutdownNow();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Restores AppState as onCreate does, and restarts the scanner only if onPause stopped it on
     * page 11 with permission granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppState.getInstance().appContext == null) {
            AppState.getInstance();
            AppState.init(this);
        }
        AppState.getInstance().setUiContext(this);
        if (this.scannerPaused && this.qrScanner != null) {
            this.scannerPaused = false;
            this.qrScanner.startCamera();
        }
    }

    /**
     * The camera is released whenever a scanner exists. scannerPaused is set only for the scanner
     * page with camera permission granted, so onResume restarts it in that case alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (this.qrScanner != null) {
                this.qrScanner.stopCamera();
                this.scannerPaused = this.state == 0xb && ContextCompat.checkSelfPermission(this,
                        "android.permission.CAMERA") == 0;
            }
        } catch (Exception ex) {
            Log.e("zzz", "e = " + Log.getStackTraceString(ex));
        }
    }

    /**
     * Request code 1 comes from page 11. A granted first result starts the scanner created there;
     * otherwise a toast asks for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0x1:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.qrScanner.startCamera();
                    break;
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Runs NtpSyncRunnable on a new thread; the caller does not wait for it.
     */
    public static void startNtpSync(V6AddCameraActivity instance) {
        Thread instance2 = new Thread(new NtpSyncRunnable(instance));
        instance2.start();
    }

    /**
     * Ends the wizard: it may send the name, closes the progress dialog, stores the camera
     * according to mode and returns to MainmenuActivity with the group ID before finishing.
     */
    public static void finishAdding(V6AddCameraActivity instance) {
        // The name update runs on its own thread and is not awaited before the activity finishes.
        if (instance.credentialsPending) {
            Thread instance2 = new Thread(new CameraNameUpdater3(instance.camera.host, instance.camera.port, "admin",
                    instance.camera.password, instance.cameraName));
            instance2.start();
        }
        if (instance.loadingDialog != null && instance.loadingDialog.isShowing()) {
            instance.loadingDialog.dismiss();
        }
        Intent returnIntent = new Intent();
        returnIntent.setFlags(0x4000000);
        // Modes 0 and 2 bind the camera into the group from groupNid and report mode 0. Mode 1
        // deletes the cached system properties file and re-syncs the edited camera. Any other mode
        // stores nothing.
        switch (instance.mode) {
            case 0x0:
                returnIntent.putExtra("mode", 0x0);
                CameraGroup cameraGroup = CameraGroup.findGroup(instance.groupNid);
                cameraGroup.bindCamera(instance.camera);
                break;
            case 0x1:
                returnIntent.putExtra("mode", 0x1);
                File settingsFile = new File(instance.camera.getSysPropsFilePath());
                if (settingsFile.exists()) {
                    settingsFile.delete();
                }
                instance.camera.syncCamera();
                break;
            case 0x2:
                returnIntent.putExtra("mode", 0x0);
                cameraGroup = CameraGroup.findGroup(instance.groupNid);
                cameraGroup.bindCamera(instance.camera);
                break;
            default:
                break;
        }
        returnIntent.setFlags(0x4000000);
        returnIntent.putExtra("groupNID", instance.groupNid);
        returnIntent.setClass(instance, MainmenuActivity.class);
        instance.startActivity(returnIntent);
        instance.finish();
    }

    /**
     * Lets helper classes switch pages; it returns showPage's 0.
     */
    public static int goToPage(V6AddCameraActivity instance, int newState) {
        return instance.showPage(newState);
    }

    /**
     * Saves the dips ID, camera name and admin password into ConnectionConfig's cloudToken,
     * cloudServer and cloudSecret. It then queries the camera at its current host and port in HTTP
     * slot 0.
     */
    public static void saveConfigAndRequestInfo(V6AddCameraActivity instance) {
        ConnectionConfig connConfig = ConnectionConfig.getInstance();
        connConfig.cloudToken = instance.dipsId;
        connConfig.cloudServer = instance.cameraName;
        connConfig.cloudSecret = instance.cameraAdminPwd;
        connConfig.saveConfig();
        instance.requestCameraInfo(instance.camera, 0x0);
    }

    /**
     * Builds a WifiConfiguration for the SSID with the given password and asks WifiManager to add
     * it. True only means addNetwork returned an ID; no connection is attempted here.
     */
    public static boolean checkWifiPassword(V6AddCameraActivity instance, String ssid, String passedPwd) {
        WifiManager wifiMgr = (WifiManager) instance.getSystemService("wifi");
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        // For PSK, the numbered bits turn on the protocol, key-management and cipher options, and
        // the key is quoted as an ASCII passphrase.
        if (instance.securityType == 0x1) {
            config.allowedProtocols.set(0x1);
            config.allowedProtocols.set(0x0);
            config.allowedKeyManagement.set(0x1);
            config.allowedPairwiseCiphers.set(0x2);
            config.allowedPairwiseCiphers.set(0x1);
            config.allowedGroupCiphers.set(0x0);
            config.allowedGroupCiphers.set(0x1);
            config.allowedGroupCiphers.set(0x3);
            config.allowedGroupCiphers.set(0x2);
            config.preSharedKey = "\"" + passedPwd + "\"";
        } else if (instance.securityType == 0x0) {
            config.hiddenSSID = true;
            config.allowedKeyManagement.set(0x0);
            config.allowedProtocols.set(0x1);
            config.allowedProtocols.set(0x0);
            config.allowedAuthAlgorithms.set(0x0);
            config.allowedAuthAlgorithms.set(0x1);
            config.allowedPairwiseCiphers.set(0x2);
            config.allowedPairwiseCiphers.set(0x1);
            config.allowedGroupCiphers.set(0x0);
            config.allowedGroupCiphers.set(0x1);
            config.wepTxKeyIndex = 0x0;
            // WEP keys of 10, 26 or 58 hex digits are stored bare; anything else is quoted as
            // text. Example: 0123456789abcdef0123456789 (26 hex digits) stays as it is, while
            // abc12 becomes "abc12".
            if (isHexString(passedPwd) && (passedPwd.length() == 10 || passedPwd.length() == 26 || passedPwd.length() == 58)) {
                config.wepKeys[0x0] = passedPwd;
            } else {
                config.wepKeys[0x0] = "\"" + passedPwd + "\"";
            }
        }
        int res = wifiMgr.addNetwork(config);
        Log.d("zzz", "chk_pwd: res=" + res);
        if (res == -1) {
            return false;
        }
        // A PSK test entry that is not the phone's current network is removed again. WEP entries,
        // and a PSK entry whose ID matches networkId, are kept.
        if (instance.securityType == 0x1 && res != instance.networkId) {
            wifiMgr.removeNetwork(res);
        }
        return true;
    }

    /**
     * Null until startWifiScan has run, since that is the only place the field is assigned.
     */
    public static WifiManager getWifiManager(V6AddCameraActivity instance) {
        return instance.wifiManager;
    }

    public static void showWifiPasswordPrompt(V6AddCameraActivity instance) {
        instance.promptWifiPassword();
    }

    /**
     * Returns the live table itself, so changes made by callers affect later searches.
     */
    public static Hashtable getScannedDevices(V6AddCameraActivity instance) {
        return instance.scannedDevices;
    }

    /**
     * Returns true at once if a camera is already recorded. Otherwise it runs the native LAN
     * search and records the first matching camera: by the typed dips ID when no sender or QR wait
     * is running, and by check code while one is.
     */
    public static boolean searchLocalCamera(V6AddCameraActivity instance) {
        Log.d("zzz", "0");
        boolean isOK;
        if (!instance.scannedDevices.isEmpty()) {
            isOK = true;
        } else {
            // A null result shows a toast and yields false; an XML that fails to parse also yields
            // false.
            String xml = searchPnpCamera();
            Log.v("dev_localsearch", "CamXml = " + xml);
            if (xml != null) {
                Log.d("zzz", "1");
                XmlParser xmlParser = new XmlParser();
                Document doc = XmlParser.parse(xml);
                if (doc == null) {
                    isOK = false;
                } else {
                    NodeList nodes = doc.getElementsByTagName("camera");
                    if (nodes == null) {
                        isOK = false;
                    } else {
                        int size = nodes.getLength();
                        for (int i = 0; i < size; i++) {
                            Element n = (Element) nodes.item(i);
                            String name = xmlParser.getValue(n, "name");
                            String deviceUidEntry = xmlParser.getValue(n, "SummazySettingID");
                            Log.d("zzz", "easy_wifi: search: name=" + name + ", " + deviceUidEntry);
                            // With neither flag set, a camera matches only if its dips equals the
                            // dipsIdTxt field on the current layout.
                            if (!instance.scanRunning && !instance.searchRunning) {
                                EditText dipsTxt = (EditText) instance.findViewById(instance.getResources().getIdentifier("dipsIdTxt", "id", instance.getPackageName()));
                                String val = xmlParser.getValue(n, "dips");
                                if (dipsTxt.getText().toString().equals(val)) {
                                    PairInfo pair = new PairInfo((byte) 0);
                                    pair.key = val;
                                    pair.value = xmlParser.getValue(n, "ip");
                                    // The camera's name is set to the found dips ID, and the pair
                                    // is stored so that confirmAddCamera later picks it up as
                                    // dipsId.
                                    instance.camera.setName(pair.key);
                                    Log.d("zzz", "easy_wifi: found: " + pair.key + ": " + pair.value);
                                    instance.scannedDevices.put(pair.key, pair);
                                    return true;
                                }
                            } else if (!MessageUtil.isEmpty(deviceUidEntry) && deviceUidEntry.charAt(0) == (char) instance.checkCode) {
                                // the first character carries the check code sent with the QR code
                                PairInfo pair = new PairInfo((byte) 0);
                                pair.key = xmlParser.getValue(n, "dips");
                                pair.value = xmlParser.getValue(n, "ip");
                                instance.camera.setName(pair.key);
                                Log.d("zzz", "easy_wifi: found: " + pair.key + ": " + pair.value);
                                instance.scannedDevices.put(pair.key, pair);
                                return true;
                            }
                        }
                        // No element matched, so the method returns false and scannedDevices stays
                        // empty.
                        Log.d("zzz", "2");
                        isOK = false;
                    }
                }
            } else {
                Toast.makeText(instance, "search error", 0x1).show();
                isOK = false;
            }
        }
        return isOK;
    }

    public static int getRetryCount(V6AddCameraActivity instance) {
        return instance.retryCount;
    }

    public static SetupResultHandler2 getSearchTask(V6AddCameraActivity instance) {
        return instance.searchTask;
    }

    public static AlertDialog getAlertDialog(V6AddCameraActivity instance) {
        return instance.alertDialog;
    }

    public static String getWifiSsid(V6AddCameraActivity instance) {
        return instance.wifiSsid;
    }

    public static void postSearchingTip(V6AddCameraActivity instance) {
        instance.scheduleSearchingTip();
    }

    public static int performStep(V6AddCameraActivity instance) {
        return instance.runStep();
    }

    /**
     * Returns the value before decrementing: with countdown at 120, the first call returns 120 and
     * leaves 119.
     */
    public static int decrementCountdown(V6AddCameraActivity instance) {
        return instance.countdown--;
    }

    public static boolean isSearchRunning(V6AddCameraActivity instance) {
        return instance.searchRunning;
    }

    public static boolean isScanRunning(V6AddCameraActivity instance) {
        return instance.scanRunning;
    }

    public static boolean isBusy(V6AddCameraActivity instance) {
        return instance.busy;
    }

    /**
     * Runs LocalSearchWaiter on a new thread without waiting for it.
     */
    public static void startLocalSearchWaiter(V6AddCameraActivity instance) {
        Thread instance2 = new Thread(new LocalSearchWaiter(instance));
        instance2.start();
    }

    public static String getCameraName(V6AddCameraActivity instance) {
        return instance.cameraName;
    }

    /**
     * Builds a usrgrp.cgi update for user admin carrying newAdminPwd URL-encoded, authenticated
     * with the camera's current username and password. Each call replaces pwdTask and its
     * CameraPasswordHandler, so onStop cancels only the latest one. Example: a b&c is sent as
     * a+b%26c.
     */
    public static void setCameraPassword(V6AddCameraActivity instance) {
        StringBuffer url = new StringBuffer("http://").append(instance.camera.host).append(":").append(Integer.toString(instance.camera.port)).append("/usrgrp.cgi?action=update&user=admin&pwd=")
        .append(encodeQueryValue(instance.newAdminPwd)).append("&grp=administrator&sgrp=ptz");
        Log.d("zzz", "set_cam_pwd: host=" + instance.camera.host + ":" + instance.camera.port);
        String str=url.toString();
        instance.pwdTask=new HttpCgiTask(0);
        instance.pwdCallback = new CameraPasswordHandler(instance);
        instance.pwdTask.handler=instance.pwdCallback;
        instance.pwdTask.camera=instance.camera;
        instance.pwdTask.setCredentials3(instance.camera.username, instance.camera.password);
        instance.pwdTask.cgiUrl=str;
        instance.pwdTask.mode=0x0;
        instance.pwdTask.begin();
    }

    public static int performConfirmAdd(V6AddCameraActivity instance) {
        return instance.confirmAddCamera();
    }

    public static boolean setScanningActive(V6AddCameraActivity instance, boolean state) {
        instance.scanningActive = state;
        return state;
    }

    // Sends the text as a series of multicast packets whose group address and length carry the data.
    public static void sendMulticastData(V6AddCameraActivity instance, String dipsKey) {
        // Two question marks are appended so the length arithmetic lands the last data chunk on
        // the key's final characters; the marks themselves are not sent. Example: key abcd becomes
        // abcd??, length 6, so num is 2 and remain is 0.
        String content2 = dipsKey + "?";
        String content = content2 + "?";
        int len = content.length();
        int num = len / 0x3;
        int remain = len % 0x3;
        try {
            int bssid0 = instance.bssidByte5;
            int bssid1 = instance.bssidByte4;
            byte[] data = new byte[0x400];
            Random ins = new Random();
            ins.nextBytes(data);
            // Ports are random values from 2000 to 65535, because any value below 2000 is raised
            // by 2000. The payload is random filler; only the address and length carry data.
            int port = Math.abs(ins.nextInt() % 0x10000);
            int port2 = Math.abs(ins.nextInt() % 0x10000);
            if (port < 0x7d0) {
                port += 0x7d0;
            }
            if (port2 < 0x7d0) {
                port2 += 0x7d0;
            }
            String ip = "239." + num + "." + bssid1 + "." + bssid0;
            int checkCode = bssid0 ^ (bssid1 ^ num);
            InetAddress bcast = InetAddress.getByName(ip);
            DatagramSocket sock = new DatagramSocket(port);
            try {
                DatagramPacket packet = new DatagramPacket(data, checkCode + checkCode + 0x200, bcast, port2);
                sock.send(packet);
                sock.disconnect();
            } finally {
                // close runs in finally, so the local port is released even when send throws.
                sock.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Data chunks 1 to num - 1 each carry three consecutive characters; chunk i takes
        // positions 3i-3 to 3i-1.
        int i = 0x1;
        while (i <= num - 0x1) {
            try {
                sendMulticastChunk(i, content.charAt(i * 0x3 - 0x3), content.charAt(i * 0x3 - 0x2), content.charAt(i * 0x3 - 0x1));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            i++;
        }
        // The last chunk uses index num and pads with 127 so the two appended marks are left out.
        // Examples: abcd?? gives chunk 1 = a, b, c and chunk 2 = d, 127, 127; abc?? gives chunk 1
        // = a, b, c; ab?? gives chunk 1 = a, b, 127.
        if (remain == 0x2) {
            try {
                sendMulticastChunk(i, content.charAt(i * 0x3 - 0x3), content.charAt(i * 0x3 - 0x2), content.charAt(i * 0x3 - 0x1));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (remain == 0x0) {
            try {
                sendMulticastChunk(i, content.charAt(i * 0x3 - 0x3), 0x7f, 0x7f);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (remain == 0x1) {
            try {
                sendMulticastChunk(i, content.charAt(i * 0x3 - 0x3), content.charAt(i * 0x3 - 0x2), 0x7f);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Every Java platform must support UTF-8, so the wrapped exception is not expected. Spaces
     * become + as in form encoding.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends the integer average of the text's byte values as one character. The text must be
     * non-empty because len is the divisor, and for ASCII text the byte count equals len. Example:
     * AB sums to 131, and 131 / 2 = 65 gives ABA.
     */
    private static String appendChecksum(String txt) {
        int len = txt.length();
        byte[] asciiBytes = txt.getBytes();
        int sum = 0x0;
        int i = 0x0;
        while (i < len) {
            sum += asciiBytes[i];
            i++;
        }
        int avg = sum / len;
        return txt + Character.toString((char) avg);
    }

    public static int getState(V6AddCameraActivity instance) {
        return instance.state;
    }

    public static void doAddCamera(V6AddCameraActivity instance) {
        instance.addCamera();
    }

    /**
     * Returns -1 and leaves newAdminPwd unchanged when the two fields differ. On a match it stores
     * the new value and returns 0. No length or character rule is applied here.
     */
    public static int validateNewPassword(V6AddCameraActivity instance) {
        EditText newPwdEdit = (EditText) instance.findViewById(instance.getResources().getIdentifier("newPwdTxt", "id", instance.getPackageName()));
        EditText confirmPwdEdit = (EditText) instance.findViewById(instance.getResources().getIdentifier("confirmPwdTxt", "id", instance.getPackageName()));
        if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
            return -1;
        }
        instance.newAdminPwd = newPwdEdit.getText().toString();
        return 0x0;
    }

    public static boolean isScanningActive(V6AddCameraActivity instance) {
        return instance.scanningActive;
    }

    /**
     * The instance is unused; the result is the part after the first dash, or null.
     */
    public static String splitSuffix(V6AddCameraActivity instance, String ssid) {
        return getSecondPart(ssid);
    }

    public static void startNameUpdater(V6AddCameraActivity instance) {
        Thread instance2 = new Thread(new CameraNameUpdater4(instance));
        instance2.start();
    }

    public static int getCountdown(V6AddCameraActivity instance) {
        return instance.countdown;
    }

    public static ArrayList getWifiList(V6AddCameraActivity instance) {
        return instance.wifiList;
    }

    // Encodes a chunk index and three characters into a multicast group address and the packet length.
    private static int sendMulticastChunk(int dips, int endcode, int word, int sum) throws IOException {
        byte[] data = new byte[1024];
        Random buf = new Random();
        buf.nextBytes(data);
        // Three characters shifted into the range 0 to 95, together with the index, are packed in
        // base 96, since 9216 = 96 * 96 and 884736 = 96 * 96 * 96. Example: index 1 with A, B, C
        // gives 33 + 34*96 + 35*9216 + 884736 = 1210593.
        int value = endcode - 32 + (word - 32) * 96 + (sum - 32) * 9216 + 884736 * dips;
        // The value is split into bytes: 1210593 gives low 225, mid 120 and high 18, so the group
        // is 239.18.120.225.
        int low = value % 256;
        int mid = (value >> 8) % 256;
        int high = value >> 16;
        int portSrc = Math.abs(buf.nextInt() % 0x10000);
        int portDest = Math.abs(buf.nextInt() % 0x10000);
        if (portSrc < 2000) {
            portSrc += 2000;
        }
        if (portDest < 2000) {
            portDest += 2000;
        }
        String groupAddr = "239." + high + "." + mid + "." + low;
        // The length is twice the XOR of the three bytes plus 512, at most 1022 while each is
        // below 256, which fits the 1024-byte buffer. Example: 225 ^ 120 ^ 18 = 139, so the length
        // is 790.
        int checkCode = low ^ mid ^ high;
        InetAddress udpGroup = InetAddress.getByName(groupAddr);
        DatagramSocket udpSocket = new DatagramSocket(portSrc);
        try {
            DatagramPacket udpPacket = new DatagramPacket(data, checkCode + checkCode + 512, udpGroup, portDest);
            udpSocket.send(udpPacket);
            udpSocket.disconnect();
        } finally {
            udpSocket.close();
        }
        return 0;
    }

    /**
     * Example: cam-1234-x gives 1234. A string without a dash throws inside the try and yields
     * null.
     */
    private static String getSecondPart(String s) {
        String result = null;
        try {
            String[] parts = s.split("-");
            result = parts[0x1];
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Null or empty input returns false before the regex runs; otherwise the whole string must be
     * hex digits in either case.
     */
    private static boolean isHexString(String s) {
        if (!MessageUtil.isEmpty(s)) {
            try {
                return Pattern.compile("[0-9a-fA-F]+").matcher(s).matches();
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Splits on double quotes and keeps the last piece. "HomeNet" splits into an empty string and
     * HomeNet, giving HomeNet; an unquoted name comes back unchanged.
     */
    private static String stripQuotes(String s) {
        String[] ssids = s.split("\"");
        return ssids[ssids.length - 0x1];
    }

    /**
     * True when the text before the first dash is exactly DIRECT, as in DIRECT-ab-Printer;
     * DIRECTNET and direct-x give false.
     */
    public static boolean isWifiDirect(String s) {
        String[] split = s.split("-");
        return split[0x0].equals("DIRECT");
    }

    /**
     * In secure mode, replaces any saved entry for the SSID with a fresh entry at the highest
     * priority, enables it and records its ID in addedNetworkId for onStop to remove. Otherwise it
     * re-enables the saved networkId.
     */
    private boolean connectWifi(String ssid, String password, boolean secureMode) {
        WifiManager wifiMgr = (WifiManager) getSystemService("wifi");
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (secureMode) {
            List<WifiConfiguration> wifiList = wifiMgr.getConfiguredNetworks();
            for (WifiConfiguration ssidConfig : wifiList) {
                Log.d("zzz", "list_wifi=" + ssidConfig.networkId + ", " + ssidConfig.SSID + ", " + ssidConfig.priority + ", " + ssidConfig.status);
                // Every saved entry with the same quoted SSID is removed first, so the new entry
                // does not sit beside an old one.
                if (ssidConfig.SSID != null && ssidConfig.SSID.equals("\"" + ssid + "\"")) {
                    Log.d("zzz", "rmv_wifi=" + ssidConfig.networkId + ", " + ssidConfig.SSID);
                    wifiMgr.removeNetwork(ssidConfig.networkId);
                    this.addedNetworkId = -1;
                }
            }
            // The new priority is one above the highest in the list read before the removals.
            // Example: saved priorities 3, 7 and 5 give 8.
            int maxPriority = 0;
            for (WifiConfiguration ssidConfig : wifiList) {
                maxPriority = ssidConfig.priority > maxPriority ? ssidConfig.priority : maxPriority;
            }
            Log.d("zzz", "add_conf=" + config);
            config.status = 0x1;
            config.priority = maxPriority + 0x1;
            config.allowedKeyManagement.set(0x0);
            int netId = wifiMgr.addNetwork(config);
            Log.d("zzz", "new_wifi3=" + netId);
            // If addNetwork refuses, an existing entry for the SSID is searched for and enabled
            // instead; false is returned only when none is found.
            if (netId == -0x1) {
                Iterator<WifiConfiguration> configIter = wifiMgr.getConfiguredNetworks().iterator();
                WifiConfiguration ssidConfig;
                do {
                    if (!configIter.hasNext()) {
                        return false;
                    }
                    ssidConfig = configIter.next();
                } while (ssidConfig.SSID == null || !ssidConfig.SSID.equals("\"" + ssid + "\""));
                Log.d("zzz", "found_wifi=" + ssidConfig.networkId);
                this.addedNetworkId = ssidConfig.networkId;
                wifiMgr.enableNetwork(ssidConfig.networkId, true);
                return true;
            }
            this.addedNetworkId = netId;
            wifiMgr.enableNetwork(netId, true);
        } else {
            wifiMgr.enableNetwork(this.networkId, true);
        }
        return true;
    }

    /**
     * Scans every camera in every group for one whose dips ID equals s, skipping null slots. A
     * match ends only the inner loop, so later groups are still scanned, but the result stays
     * true.
     */
    private static boolean isCameraAdded(String s) {
        int did = 0x0;
        int groupCount = CameraGroup.getGroupCount();
        Camera camera = new Camera();
        CameraGroup groupObj = new CameraGroup();
        int i = 0x0;
        while (i < groupCount) {
            groupObj = CameraGroup.getGroupAt(i);
            int camCount = groupObj.getCameraCount();
            int j = 0x0;
            while (j < camCount) {
                camera = groupObj.getCamera(j);
                if (camera == null || !camera.dipsId.equals(s)) {
                    j++;
                } else {
                    did = 0x1;
                    break;
                }
            }
            i++;
        }
        return did == 0x1;
    }

    /**
     * Runs the dips-specific search up to twice, holding MainmenuActivity.lock during each call,
     * and returns the ip of the first camera element whose dips matches. A null XML or no match
     * leads to the second try. An XML that fails to parse returns null at once, and an exception
     * while reading elements ends that try.
     */
    private static String searchLocalIp(Camera camObj) {
        String s = camObj.dipsId;
        int tries = 0x0;
        while (tries < 0x2) {
            String xml;
            synchronized (MainmenuActivity.lock) {
                xml = AddCameraActivity.getSearchCamDid1(s);
            }
            if (xml != null) {
                XmlParser parser = new XmlParser();
                Document doc = XmlParser.parse(xml);
                if (doc == null) {
                    return null;
                }
                NodeList nodes = doc.getElementsByTagName("camera");
                if (nodes == null) {
                    return null;
                }
                int nodeCount = nodes.getLength();
                int i = 0x0;
                while (i < nodeCount) {
                    try {
                        Element elem = (Element) nodes.item(i);
                        String src = parser.getValue(elem, "dips");
                        if (s.equals(src)) {
                            String ip = parser.getValue(elem, "ip");
                            return ip;
                        } else {
                            i++;
                        }
                    } catch (Exception ex) {
                        break;
                    }
                }
            }
            tries++;
        }
        return null;
    }

    /**
     * Unregisters the scan receiver if it is registered; the flag makes repeat calls do nothing.
     */
    public static void stopWifiSetup(V6AddCameraActivity instance) {
        if (instance.receiverRegistered) {
            instance.unregisterReceiver(instance.wifiScanReceiver);
            instance.receiverRegistered = false;
        }
    }

    /**
     * Always clears directSet and returns false, whatever useDirectSet holds.
     */
    public static boolean clearDirectSet(V6AddCameraActivity instance, boolean useDirectSet) {
        instance.directSet = false;
        return false;
    }

    /**
     * Shows progress and starts a config.cgi list request for the camera's SWFisheye image source
     * group in HTTP slot taskIdx, which must be 0 or 1. The request authenticates with the
     * camera's username and password, and the CameraAddHandler in the same slot, built with the
     * camera and index, receives the reply.
     */
    private void requestCameraInfo(Camera targetCam, int taskIdx) {
        showProgress("Proceeding");
        StringBuffer urlBuf = new StringBuffer("http://").append(targetCam.host).append(":").append(Integer.toString(targetCam.port)).append("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye");
        String cgiUrl=urlBuf.toString();
        this.httpTasks[taskIdx] = new HttpCgiTask(0);
        this.httpCallbacks[taskIdx] = new CameraAddHandler(this, targetCam, taskIdx);
        this.httpTasks[taskIdx].handler=this.httpCallbacks[taskIdx];
        this.httpTasks[taskIdx].camera=targetCam;
        this.httpTasks[taskIdx].setCredentials3(targetCam.username, targetCam.password);
        this.httpTasks[taskIdx].cgiUrl=cgiUrl;
        this.httpTasks[taskIdx].mode=0x65;
        this.httpTasks[taskIdx].begin();
    }

    /**
     * msg is a string resource name, not the text itself. The dialog is created once, with its
     * cancel and dismiss listeners. While it is showing, a new call changes nothing, so the first
     * message stays.
     */
    private void showProgress(String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(this);
            this.loadingDialog.setProgressStyle(0x0);
            this.loadingDialog.setOnCancelListener(new CameraCancelListener(this));
            this.loadingDialog.setOnDismissListener(new CameraDismissListener(this));
        }
        if (!this.loadingDialog.isShowing()) {
            int resId = getResources().getIdentifier(msg, "string", getPackageName());
            this.loadingDialog.setMessage(getString(resId));
            this.loadingDialog.show();
        }
    }

    public static ArrayList getScanResultList(V6AddCameraActivity instance) {
        return instance.scanResultList;
    }

    /**
     * Sorts wifiList in place with SsidComparator; an empty list is left alone.
     */
    public static void sortWifiList(V6AddCameraActivity instance) {
        if (!instance.wifiList.isEmpty()) {
            Collections.sort(instance.wifiList, new SsidComparator(instance));
        }
    }

    public static void doWifiScan(V6AddCameraActivity instance) {
        instance.startWifiScan();
    }

    /**
     * Shows the TXT_WIFI_5G_HINT text with the debug or normal app icon and an OK button handled
     * by FinishDialogListener. The builder uses the static instance field rather than the
     * argument, and the window type is set before show.
     */
    public static void showWifi5gHint(V6AddCameraActivity instance) {
        String showMsg = instance.getString(instance.getResources().getIdentifier("TXT_WIFI_5G_HINT", "string", instance.getPackageName()));
        AlertDialog.Builder builder = new AlertDialog.Builder(V6AddCameraActivity.instance);
        AppState.getInstance();
        if (AppState.isDebugMode()) {
            int iconId = instance.getResources().getIdentifier("app_icon_panotube", "drawable", instance.getPackageName());
            builder.setIcon(iconId);
        } else {
            int iconId = instance.getResources().getIdentifier("app_icon", "drawable", instance.getPackageName());
            builder.setIcon(iconId);
        }
        Calendar.getInstance();
        StringBuffer showContent = new StringBuffer();
        showContent.append(showMsg);
        builder.setMessage(showContent);
        int okId = instance.getResources().getIdentifier("OK", "string", instance.getPackageName());
        String okLabel = instance.getString(okId);
        builder.setPositiveButton(okLabel, new FinishDialogListener(instance));
        AlertDialog showDialog = builder.create();
        showDialog.getWindow().setType(0x7d3);
        showDialog.show();
    }

    /**
     * Always uses secure mode; setupFlag and retryFlag are ignored.
     */
    public static boolean connectToWifi(V6AddCameraActivity instance, String wifiSsid, String wifiPassword, boolean setupFlag, boolean retryFlag) {
        return instance.connectWifi(wifiSsid, wifiPassword, true);
    }

    public static int getAddedNetworkId(V6AddCameraActivity instance) {
        return instance.addedNetworkId;
    }

    /**
     * Always clears handlerThread and returns null; the thread argument is ignored.
     */
    public static Thread clearHandlerThread(V6AddCameraActivity instance, Thread thread) {
        instance.handlerThread = null;
        return null;
    }

    public static boolean isLocalSearchDone(V6AddCameraActivity instance) {
        return instance.localSearchDone;
    }

    public static int getGroupNid(V6AddCameraActivity instance) {
        return instance.groupNid;
    }

    public static int getCmdIndex(V6AddCameraActivity instance) {
        return instance.cmdIndex;
    }

    /**
     * Re-enables the network that readWifiInfo saved in networkId, using the non-secure branch of
     * connectWifi.
     */
    public static void reconnectOriginalWifi(V6AddCameraActivity instance) {
        instance.connectWifi(instance.wifiSsid, instance.wifiPassword, false);
    }

    public static boolean isConfigured(V6AddCameraActivity instance) {
        return instance.configured;
    }

    public static Camera getCamera(V6AddCameraActivity instance) {
        return instance.camera;
    }

    public static boolean isPwdChanged(V6AddCameraActivity instance) {
        return instance.pwdChanged;
    }

    /**
     * onStop joins the thread stored here, so a long-running thread delays onStop until it ends.
     */
    public static Thread setJoinThread(V6AddCameraActivity instance, Thread thread) {
        instance.joinThread = thread;
        return thread;
    }

    public static boolean setLocalSearchDone(V6AddCameraActivity instance, boolean done) {
        instance.localSearchDone = done;
        return done;
    }

    /**
     * Always sets 0; count is ignored.
     */
    public static int resetRetryCount(V6AddCameraActivity instance, int count) {
        instance.retryCount = 0;
        return 0;
    }

    /**
     * Always sets true, whatever pending holds, which makes finishAdding send the camera name.
     */
    public static boolean markCredentialsPending(V6AddCameraActivity instance, boolean pending) {
        instance.credentialsPending = true;
        return true;
    }

    public static String getCameraDips(V6AddCameraActivity instance) {
        return instance.cameraDips;
    }

    public static String getDefaultAdminPwd(V6AddCameraActivity instance) {
        return instance.defaultAdminPwd;
    }

    public static String setRawDips(V6AddCameraActivity instance, String dips) {
        instance.rawDips = dips;
        return dips;
    }

    /**
     * Compares the current SSID, with its quotes removed, to ssid; a null WifiInfo gives false.
     */
    public static boolean isConnectedTo(V6AddCameraActivity instance, String ssid) {
        WifiManager wifiMgr = (WifiManager) instance.getSystemService("wifi");
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null) {
            String currentSsid = wifiInfo.getSSID().toString();
            if (currentSsid != null && stripQuotes(currentSsid).equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The password stored here is what sendWifiConfig sends to the camera.
     */
    public static String setWifiPassword(V6AddCameraActivity instance, String password) {
        instance.wifiPassword = password;
        return password;
    }

    public static Thread getJoinThread(V6AddCameraActivity instance) {
        return instance.joinThread;
    }

    public static Thread getHandlerThread(V6AddCameraActivity instance) {
        return instance.handlerThread;
    }

    public static ProgressDialog getLoadingDialog(V6AddCameraActivity instance) {
        return instance.loadingDialog;
    }

    public static ProgressDialog getProgressDialog(V6AddCameraActivity instance) {
        return instance.progressDialog;
    }

    public static ProgressDialog setProgressDialog(V6AddCameraActivity instance, ProgressDialog dialog) {
        instance.progressDialog = dialog;
        return dialog;
    }

    public static AlertDialog setAlertDialog(V6AddCameraActivity instance, AlertDialog dialog) {
        instance.alertDialog = dialog;
        return dialog;
    }

    public static String setCameraName(V6AddCameraActivity instance, String name) {
        instance.cameraName = name;
        return name;
    }

    public static String setCameraAdminPwd(V6AddCameraActivity instance, String password) {
        instance.cameraAdminPwd = password;
        return password;
    }

    public static String getNewAdminPwd(V6AddCameraActivity instance) {
        return instance.newAdminPwd;
    }

    public static String setDipsId(V6AddCameraActivity instance, String dips) {
        instance.dipsId = dips;
        return dips;
    }

    public static String setCameraDips(V6AddCameraActivity instance, String dips) {
        instance.cameraDips = dips;
        return dips;
    }

    public static ExecutorService setBackgroundExecutor(V6AddCameraActivity instance, ExecutorService executor) {
        instance.backgroundExecutor = executor;
        return executor;
    }

    public static ExecutorService getBackgroundExecutor(V6AddCameraActivity instance) {
        return instance.backgroundExecutor;
    }

    public static SetupResultHandler2 setSearchTask(V6AddCameraActivity instance, SetupResultHandler2 task) {
        instance.searchTask = task;
        return task;
    }

    public static int setCmdIndex(V6AddCameraActivity instance, int index) {
        instance.cmdIndex = index;
        return index;
    }

    /**
     * Returns the value before incrementing: from -1, the first call returns -1 and leaves 0.
     */
    public static int incrementCmdIndex(V6AddCameraActivity instance) {
        return instance.cmdIndex++;
    }

    public static boolean setAddInProgress(V6AddCameraActivity instance, boolean inProgress) {
        instance.addInProgress = inProgress;
        return inProgress;
    }

    public static boolean isAddInProgress(V6AddCameraActivity instance) {
        return instance.addInProgress;
    }

    public static View.OnClickListener getYesListener(V6AddCameraActivity instance) {
        return instance.yesListener;
    }

    /**
     * Always resets to 120; value is ignored.
     */
    public static int resetCountdown(V6AddCameraActivity instance, int value) {
        instance.countdown = 120;
        return 120;
    }

    public static int setStep(V6AddCameraActivity instance, int step) {
        instance.step = step;
        return step;
    }

    /**
     * This setter and the two that follow always store false, whatever their argument.
     */
    public static boolean clearScanRunning(V6AddCameraActivity instance, boolean running) {
        instance.scanRunning = false;
        return false;
    }

    public static boolean clearSearchRunning(V6AddCameraActivity instance, boolean running) {
        instance.searchRunning = false;
        return false;
    }

    public static boolean clearBusy(V6AddCameraActivity instance, boolean value) {
        instance.busy = false;
        return false;
    }

    public static boolean setConfigured(V6AddCameraActivity instance, boolean value) {
        instance.configured = value;
        return value;
    }

    /**
     * Always stores true; the argument is ignored.
     */
    public static boolean markPwdChanged(V6AddCameraActivity instance, boolean value) {
        instance.pwdChanged = true;
        return true;
    }

    /**
     * Always stores -1, so onStop then removes no entry; value is ignored.
     */
    public static int resetAddedNetworkId(V6AddCameraActivity instance, int value) {
        instance.addedNetworkId = -1;
        return -1;
    }

    public static String getNewPwdInput(V6AddCameraActivity instance) {
        return instance.newPwdInput;
    }

    public static View.OnClickListener getWifiItemListener(V6AddCameraActivity instance) {
        return instance.wifiItemListener;
    }

    public static String getDipsId(V6AddCameraActivity instance) {
        return instance.dipsId;
    }

    public static HttpCgiTask getHttpTask(V6AddCameraActivity instance) {
        return instance.httpTask;
    }

    public static String getRawDips(V6AddCameraActivity instance) {
        return instance.rawDips;
    }

    public static int getMode(V6AddCameraActivity instance) {
        return instance.mode;
    }

    public static EditText getPwdEditText(V6AddCameraActivity instance) {
        return instance.pwdEditText;
    }

    public static String getWifiPassword(V6AddCameraActivity instance) {
        return instance.wifiPassword;
    }

    public static void startPasswordThread(V6AddCameraActivity instance) {
        new Thread(new CameraPasswordRunnable(instance)).start();
    }

    public static void showProgressMessage(V6AddCameraActivity instance, String msg) {
        instance.showProgress(msg);
    }

    /**
     * Valid means no space and a length of 5 to 13 characters inclusive. Examples: abc12 passes,
     * abcd is too short, and abc 123 fails for its space.
     */
    public static boolean isValidPassword(V6AddCameraActivity instance, String pwd) {
        boolean valid = false;
        if (pwd.indexOf(" ") != -1) {
            Log.v("dev_pwd", "pwd has space");
        } else if (pwd.length() <= 13 && pwd.length() >= 5) {
            valid = true;
        } else {
            Log.v("dev_pwd", "pwd wrong size");
        }
        return valid;
    }

    /**
     * Sends the phone's WiFi SSID, BSSID and password to the camera at gatewayIp as a config.cgi
     * update, so requestDipsId must have set gatewayIp first. The SSID and password are
     * URL-encoded and the BSSID is sent as read. securityType 1 selects the WPA-PSK fields and 0
     * selects WEP key 1.
     */
    public static void sendWifiConfig(V6AddCameraActivity instance) {
        StringBuffer buffer;
        if (instance.securityType == 1) {
            try {
                buffer = new StringBuffer("http://").append(instance.gatewayIp)
                        .append("/config.cgi?action=update&Network.Wireless.Mode=managed&Network.Wireless.SecurityMode=wpa-psk&Network.Wireless.ESSID=")
                        .append(URLEncoder.encode(instance.wifiSsid, "UTF-8")).append("&Network.Wireless.BSSID=")
                        .append(instance.wifiBssid).append("&Network.Wireless.W0.Key=").append(URLEncoder.encode(instance.wifiPassword, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                buffer = null;
            }
        } else if (instance.securityType == 0) {
            try {
                buffer = new StringBuffer("http://").append(instance.gatewayIp)
                        .append("/config.cgi?action=update&Network.Wireless.Mode=managed&Network.Wireless.SecurityMode=wep&Network.Wireless.ESSID=")
                        .append(URLEncoder.encode(instance.wifiSsid, "UTF-8")).append("&Network.Wireless.BSSID=")
                        .append(instance.wifiBssid).append("&Network.Wireless.WEP.Authentication=open")
                        .append("&Network.Wireless.WEP.Enabled=yes")
                        .append("&Network.Wireless.WEP.GenerationMethod=manual").append("&Network.Wireless.WEP.Key1=")
                        .append(URLEncoder.encode(instance.wifiPassword, "UTF-8")).append("&Network.Wireless.WEP.ActiveKey=1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                buffer = null;
            }
        } else {
            buffer = null;
        }
        String cgiUrl = buffer.toString();
        // Any earlier request on httpTask is cancelled so it does not run alongside this one. The
        // reply goes to a CameraAddHandler with no camera, and the task runs in mode 10.
        if (instance.httpTask != null) {
            instance.httpTask.cancel();
        }
        instance.httpTask = new HttpCgiTask(0);
        instance.httpCallback = new CameraAddHandler(instance, null, 0);
        instance.httpTask.handler = instance.httpCallback;
        instance.httpTask.camera = null;
        instance.httpTask.setCredentials3("admin", instance.httpPassword);
        instance.httpTask.cgiUrl = cgiUrl;
        instance.httpTask.mode = 10;
        instance.httpTask.begin();
    }

    /**
     * Runs the dips search for rawDips under MainmenuActivity.lock and returns true if any camera
     * element reports the same dips. A parse failure or missing XML gives false, the latter with a
     * toast.
     */
    public static boolean isCameraFound(V6AddCameraActivity instance) {
        Log.d("zzz", "0");
        String xml;
        synchronized (MainmenuActivity.lock) {
            xml = AddCameraActivity.getSearchCamDid1(instance.rawDips);
        }
        boolean found;
        if (xml != null) {
            Log.d("zzz", "1");
            XmlParser parser = new XmlParser();
            Document doc = XmlParser.parse(xml);
            if (doc == null) {
                found = false;
            } else {
                NodeList nodes = doc.getElementsByTagName("camera");
                if (nodes != null) {
                    int nodeCount = nodes.getLength();
                    for (int i = 0; i < nodeCount; i++) {
                        if (parser.getValue((Element) nodes.item(i), "dips").equals(instance.rawDips)) {
                            return true;
                        }
                    }
                    Log.d("zzz", "2");
                    return false;
                }
                found = false;
            }
        } else {
            Toast.makeText(instance, "search error", 1).show();
            found = false;
        }
        return found;
    }

    /**
     * Reads the camera access point host from the CAMERA_AP_HOST string resource into gatewayIp,
     * which sendWifiConfig reuses. It then asks that host for Network.DIPS.ID in mode 11,
     * replacing any running httpTask.
     */
    public static void requestDipsId(V6AddCameraActivity instance) {
        instance.gatewayIp = instance.getString(instance.getResources().getIdentifier("CAMERA_AP_HOST", "string", instance.getPackageName()));
        Log.d("zzz", "IP = " + instance.gatewayIp);
        String cgiUrl = new StringBuffer("http://").append(instance.gatewayIp)
                .append("/config.cgi?action=list&group=Network.DIPS.ID").toString();
        if (instance.httpTask != null) {
            instance.httpTask.cancel();
        }
        instance.httpTask = new HttpCgiTask(0);
        instance.httpCallback = new CameraAddHandler(instance, null, 0);
        instance.httpTask.handler = instance.httpCallback;
        instance.httpTask.camera = null;
        instance.httpTask.setCredentials3("admin", instance.httpPassword);
        instance.httpTask.cgiUrl = cgiUrl;
        instance.httpTask.mode = 11;
        instance.httpTask.begin();
    }
}
