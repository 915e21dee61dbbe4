/*
 * Drives the add-camera and edit-camera screen and the steps that hand Wi-Fi settings to a camera.
 * onCreate reads the mode from the launching intent, fills the form, attaches listener objects to
 * the buttons and starts a RequestCameraTask. Many members are static helpers that take the
 * activity as their first argument, which lets those listener classes read and change its private
 * state. That state includes ssid, password, securityType, cameraIp, the single httpTask slot
 * (each new request cancels and replaces it) and the two-slot httpTasks array. Wi-Fi details reach
 * the camera either as config.cgi updates sent to its access-point address or packed into the
 * group address and length of multicast UDP packets. onStop undoes the temporary network, cancels
 * pending tasks and unregisters the scan receiver.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.fipv.CamChatManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.AddCameraHandler;
import unnamed.AddCameraHandler2;
import unnamed.AppState;
import unnamed.CameraGroup;
import unnamed.CameraItemComparator;
import unnamed.CameraNameUpdater;
import unnamed.CameraNameUpdater3;
import unnamed.CameraNameWatcher;
import unnamed.ConfirmClickListener;
import unnamed.ConfirmClickListener2;
import unnamed.ConnectionConfig;
import unnamed.DismissClickListener3;
import unnamed.DismissDialogListener2;
import unnamed.DismissOnClickListener;
import unnamed.DismissPopupTouchListener;
import unnamed.EmptyDismissListener2;
import unnamed.FinishActivityListener;
import unnamed.HttpCgiTask;
import unnamed.ListItemClickListener;
import unnamed.MessageUtil;
import unnamed.NoOpClickListener3;
import unnamed.PasswordVisibilityListener;
import unnamed.PasswordVisibilityListener2;
import unnamed.ProgressDismissListener;
import unnamed.RefreshClickListener;
import unnamed.RequestServer;
import unnamed.ResetOnEditWatcher;
import unnamed.SaveClickListener3;
import unnamed.ScanQrClickListener;
import unnamed.SearchCancelListener;
import unnamed.SearchClickListener;
import unnamed.SearchResultAdapter;
import unnamed.SearchStartListener;
import unnamed.SetupResultHandler;
import unnamed.ShowSearchListener;
import unnamed.WifiScanReceiver;
import unnamed.WifiSetupClickListener;
import unnamed.XmlParser;

public class AddCameraActivity extends Activity
{
	private Button addButton = null;
	private Button cancelButton = null;
	private EditText devNameEdit = null;
	private EditText cameraIdEdit = null;
	private EditText pwdEdit = null;
	private TextView titleView = null;
	private Button scanButton;
	private Button wifiScanButton;
	private Button easyWifiButton;
	private Button rerootButton;
	/**
	 * Group the camera belongs to, read from the "groupNID" extra (default 1) and sent back to
	 * MainmenuActivity. In modes 0 and 2 the new camera is also bound to this group.
	 */
	private int groupNid = 1;
	/**
	 * Read from the "mode" extra, default 1: 1 edits an existing camera loaded by nid, 0 adds a
	 * new one, 2 adds one with the id field prefilled from "searchUID". Any other value skips the
	 * per-mode setup in onCreate and finishToMainMenu.
	 */
	public int mode = 1;
	public Camera camera = null;
	/**
	 * Created and started at the end of onCreate; addCameraRequest later calls its
	 * requestDipsInfo, which answers through cameraCallback.
	 */
	private RequestCameraTask cameraTask = null;
	/**
	 * Receives messages from MyCameraCallback: what 0 carries an error code, 1 the task after an
	 * address was found, 2 a decoded Bitmap.
	 */
	AddCameraHandler handler = new AddCameraHandler(this);
	private ProgressDialog loadingDialog = null;

	/**
	 * Raw list that startWifiScan clears before each scan; sortScanResults orders it with
	 * CameraItemComparator.
	 */
	private ArrayList scanResults = new ArrayList();

	/**
	 * Camera id that searchCamera looks for among the native search results.
	 */
	private String searchDid = null;
	/**
	 * Taken from the "searchUID" extra; in modes 1 and 2 it prefills the id field, and in mode 1
	 * it takes precedence over the loaded camera's id.
	 */
	private String searchUid;
	private Thread pingThread = null;
	private Thread searchThread = null;

	public int status;

	static {
		// Runs once when the class is initialised, so both native search methods below are linked
		// before any instance uses them.
		System.loadLibrary("angel");
	}
	/**
	 * Returns XML text whose camera elements have dips and ip children, as parsed by findCameraIp
	 * and searchCamera; a null return counts as a failed search.
	 */
	public static native String getSearchCamDid1(String dips);
	public static native String getSearchCamDid();

	private  WifiManager wifiManager;
	public ListView searchListView = null;
	private ArrayList wifiList =  new ArrayList();
	public SearchResultAdapter listAdapter = null;
	private ProgressDialog progressDialog;
	/**
	 * Registered only while receiverRegistered is true; every unregister in this class checks that
	 * flag first.
	 */
	private WifiScanReceiver scanReceiver;
	/**
	 * SSID of the current network without surrounding quotes; it goes URL-encoded into the
	 * camera's ESSID setting.
	 */
	private String ssid = null;
	private String password = null;
	private String bssid = null;
	public String cameraDid = null;
	/**
	 * Host taken from the CAMERA_AP_HOST string in requestDeviceInfo. sendWifiConfigUrl uses it as
	 * the URL host, so requestDeviceInfo has to run before it.
	 */
	private String cameraIp = null;
	/**
	 * Set true only through setNeedsUpdate; when true, finishToMainMenu and saveCameraChanges
	 * start a CameraNameUpdater3 thread with the edited name.
	 */
	private boolean needsUpdate = false;

	/**
	 * Once setTaskStopped sets this, onStop no longer cancels cameraTask; a successful scan result
	 * for request code 3 clears it again.
	 */
	private boolean taskStopped = false;
	private boolean scanning = false;
	public boolean directSet = false;
	private EditText wifiPwdEdit = null;

	/**
	 * Single slot shared by requestDeviceInfo, resetCamera and sendWifiConfigUrl; each of them
	 * cancels the task already here before storing its own.
	 */
	private HttpCgiTask httpTask = null;
	private AddCameraHandler2 httpCallback = null;
	/**
	 * Indexed by the idx argument of requestImageSource: saveDefaultSettings uses slot 0 and
	 * addCameraRequest slot 1. onStop cancels whatever each slot holds.
	 */
	private HttpCgiTask [] httpTasks = new HttpCgiTask[2];
	private AddCameraHandler2 [] httpCallbacks = new AddCameraHandler2[2];
	/**
	 * onStop joins this thread on the calling thread, so it waits for it to end before the
	 * activity stops.
	 */
	private Thread joinThread = null;
	/**
	 * Held while addCameraRequest changes the camera's host and port, so anything else locking
	 * this object sees both values change together.
	 */
	private Object lock = new Object();
	private boolean finishRequested = false;
	private String cameraDidOld = null;
	/**
	 * The last two octets of the current BSSID, parsed as hex in onStart; sendMulticastString
	 * places them in the low octets of its first packet's address. For "12:34:56:78:9a:bc",
	 * bssidSecondByte is 154 and bssidLastByte 188.
	 */
	private int bssidLastByte;
	private int bssidSecondByte;
	private boolean resetDone = false;
	private int scanCount = 0;
	/**
	 * 1 selects the WPA-PSK settings and 0 the WEP settings in addWepPskNetwork and
	 * sendWifiConfigUrl. loadCurrentWifi sets it from the scan capabilities, and a network found
	 * as Open or EAP leaves it unchanged.
	 */
	private int securityType = 1;
	private SetupResultHandler netState = null;
	private String selectedSsid = null;
	private boolean scanPending = false;
	/**
	 * Id of the network connected before setup; restoreWifi enables it again through
	 * connectWifi(..., false).
	 */
	private int originalNetworkId = 0;
	/**
	 * Id of the open network connectWifi added, or -1 when none; onStop removes that network and
	 * resets this to -1.
	 */
	private int addedNetworkId = -1;
	private boolean receiverRegistered = false;
	private String adminPassword = "";
	/**
	 * Starts at -1; incrementRetryCount returns the value from before the increment.
	 */
	private int retryCount = -1;
	/**
	 * Volatile so a change made through setSearchRunning on one thread is seen by threads polling
	 * isSearchRunning.
	 */
	private volatile boolean searchRunning = false;
	private MyCameraCallback cameraCallback = new MyCameraCallback();
	private int camIndex = -1;

	private class MyCameraCallback extends RequestCameraTask.Callback {
		/**
		 * Turns RequestCameraTask callbacks into handler messages. With a null address it sends
		 * what 0 carrying errCode and returns -1. Otherwise it stores the address in
		 * handler.deviceId and the second argument, which then carries a port, in handler.port,
		 * sends what 1 with the task and returns 0.
		 */
		@Override
		public int onRequestDipsInfo(final RequestCameraTask task, String ipAddr, int errCode) {
			Log.d("zzz", "request cam dips ip = " + ipAddr);

			int ret = 0;
			if(ipAddr == null) {
				final Message msg = handler.obtainMessage(0, errCode);
				handler.sendMessage(msg);

				ret = -1;
			} else {
				handler.deviceId = ipAddr;
				handler.port = errCode;
				final Message msg = handler.obtainMessage(1, task);
				handler.sendMessage(msg);
			}
			return ret;
		}
		/**
		 * Decodes the first nbytes of imgData into a Bitmap; BitmapFactory returns null for data
		 * it can't decode, and that null is still sent as message 2.
		 */
		@Override
		public int onRequestImage(RequestCameraTask task, byte [] imgData, int nbytes) {
			final Bitmap bitmap = BitmapFactory
					.decodeByteArray(imgData, 0, nbytes);
			final Message msg = handler.obtainMessage(2, bitmap);
			handler.sendMessage(msg);
			return 0;
		}
	}

	// Wi-Fi Direct access points are named "DIRECT-..."
    public static boolean isDirectSsid(String ssid)
    {
    	// Only the text before the first '-' is compared, exactly and case-sensitively:
    	// "DIRECT-ab" gives true, "direct-ab" or "MyDIRECT-ab" false, and a name with no dash is
    	// compared whole.
    	String [] res = ssid.split("-");
    	String tag = res[0];

	    if(tag.equals("DIRECT")) {
		    return true;
	    }

    	return false;
    }

	/**
	 * Handed to other classes through getClickListener.
	 */
	private View.OnClickListener clickListener = new ListItemClickListener(this);

	// Asks the camera at its default address for its DIPS id
	public static void requestDeviceInfo(AddCameraActivity activity) {
        // The camera's access-point address comes from a string resource, not from a search, and
        // is kept in cameraIp for sendWifiConfigUrl.
        activity.cameraIp = activity.getString(activity.getResources().getIdentifier("CAMERA_AP_HOST", "string", activity.getPackageName()));
		Log.d("zzz", "IP = " + activity.cameraIp);
		
		String request = new StringBuffer("http://")
		.append(activity.cameraIp)
		.append("/config.cgi?action=list&group=Network.DIPS.ID").toString();
		
		// Cancelling before replacing keeps at most one request in the shared slot. The new
		// handler gets a null camera and index 0, because the camera isn't known yet.
		if (activity.httpTask != null) {
			activity.httpTask.cancel();
		}
		activity.httpTask = new HttpCgiTask(0);
		activity.httpCallback = new AddCameraHandler2(activity, null, 0);
		activity.httpTask.handler = activity.httpCallback;
		activity.httpTask.camera = null;
		// Logs in as admin with the DEF_ADMIN_PASSWORD resource read in onCreate; mode 11 tags
		// this request for its handler, while sendWifiConfigUrl uses 10 and resetCamera 0.
		activity.httpTask.setCredentials3("admin", activity.adminPassword);
		activity.httpTask.cgiUrl = request;
		activity.httpTask.mode = 11;
		activity.httpTask.begin();
	}
	// Sends three characters encoded in a multicast group address and packet length
	private static int sendMulticastChunk(int offset, int d0, int d1, int d2)
			throws IOException {
		// The payload is random filler; only the packet length and destination address carry data.
		byte[] buffer = new byte[1024];
		Random r = new Random();
		r.nextBytes(buffer);

		// Each character minus 32 becomes a base-96 digit, and the chunk offset times 96^3
		// (884736) sits above the three digits. With offset 1 and "abc": 65 + 66*96 + 67*9216 +
		// 884736 = 1508609, which splits into octets 23, 5 and 1, giving 239.23.5.1. The sum stays
		// below 2^24, and so fits three octets, for any printable characters while offset is at
		// most 17.
		int lastByte = (d0 - 32) + ((d1 - 32) * 96)
				+ ((d2 - 32) * 9216) + (884736 * offset);
		int lastByte0 = lastByte % 256;
		int lastByte1 = (lastByte >> 8) % 256;
		int lastByte2 = lastByte >> 16;

		// destination
		int dstPort1 = Math.abs(r.nextInt() % 65536);
		int dstPort2 = Math.abs(r.nextInt() % 65536);
		// Math.abs of a remainder mod 65536 lies in 0..65535; adding 2000 to small values keeps
		// both the local and the remote port in 2000..65535.
		dstPort1 = dstPort1 < 2000 ? dstPort1 + 2000 : dstPort1;
		dstPort2 = dstPort2 < 2000 ? dstPort2 + 2000 : dstPort2;


		String srcIpAddrPart = new StringBuilder().append(239).append(".")
				.append(lastByte2).append(".").append(lastByte1).append(".")
				.append(lastByte0).toString();

		int lastLen = lastByte0 ^ lastByte1 ^ lastByte2;
		int msgLen = 512 + lastLen + lastLen;

		InetAddress srcAddr = InetAddress.getByName(srcIpAddrPart);

		DatagramPacket packet = new DatagramPacket(buffer, msgLen, srcAddr,
				dstPort2);
		// Binds the random local port; a bind or send failure throws IOException to the caller,
		// and the finally block still closes the socket.
		DatagramSocket socket = new DatagramSocket(dstPort1);
		try {
			socket.send(packet);
			socket.disconnect();
		} finally {
			socket.close();
		}

		return 0;
	}
    /**
     * Starts the name update when the name was edited and closes the loading dialog. Modes 0 and 2
     * bind the camera to group groupNid and report mode 0. Mode 1 deletes the cached
     * system-properties file so it is rebuilt, then syncs the camera and reports mode 1. The
     * intent uses FLAG_ACTIVITY_CLEAR_TOP, so a MainmenuActivity already in the task is reused and
     * this activity is finished.
     */
    public static void finishToMainMenu(AddCameraActivity activity)
    {
		if(activity.needsUpdate)
		{
			CameraNameUpdater3 updater = new CameraNameUpdater3(activity.camera.host, activity.camera.port, "admin", activity.camera.password, activity.devNameEdit.getText().toString());
			Thread updaterThread = new Thread(updater);
			updaterThread.start();
		}
		if( activity.loadingDialog != null && activity.loadingDialog.isShowing() )
		{
			activity.loadingDialog.dismiss();
		}
		
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		switch( activity.mode )
		{
			case 0:
			{
				intent.putExtra("mode", 0);
				CameraGroup group = CameraGroup.findGroup(activity.groupNid);
				group.bindCamera(activity.camera);
				break;
			}
			case 1: // edit camera
			{
				intent.putExtra("mode", 1);
				// delete the cached system properties
				String sysPropsFilePath = activity.camera.getSysPropsFilePath();
				File sysPropsFile = new File(sysPropsFilePath);
				if(sysPropsFile.exists())
				{
					sysPropsFile.delete();
				}
				activity.camera.syncCamera();
				break;
			}
			case 2:
			{
				intent.putExtra("mode", 0);
				CameraGroup group = CameraGroup.findGroup(activity.groupNid);
				group.bindCamera(activity.camera);
				break;
			}
			default:
			{
				break;
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("groupNID", activity.groupNid);
		
		intent.setClass(activity, MainmenuActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 copies the scanned text into the id field and clears directSet and
		// taskStopped. Request code 0 re-encodes the scanned text, then either fills the field or,
		// when the text is empty, shows the scan_cameraid_fail toast.
		if (requestCode == 3)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				directSet = false;
				taskStopped = false;
				final String contents = data.getStringExtra("SCAN_RESULT");
				data.getStringExtra("SCAN_RESULT_FORMAT");
				cameraIdEdit.setText(contents);
			}
		} 
		else if (requestCode == 0)
		{
			if (resultCode == RESULT_OK)
			{
				String resultString = null;
				try
				{
					// getBytes() uses the platform default charset and the bytes are then read
					// back as UTF-8.
					resultString = new String((data.getStringExtra("SCAN_RESULT")).getBytes(), "UTF-8");
					if(!TextUtils.isEmpty(resultString))
					{
						cameraIdEdit.setText(resultString);
					}
					else
					{
						int identifier = this.getResources().getIdentifier("scan_cameraid_fail", "string", this.getPackageName());
						Toast.makeText(this, this.getResources().getString(identifier), Toast.LENGTH_LONG).show();
					}
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					}
				}
			}
			
	}
	
	public static boolean isScanning(AddCameraActivity in)
	{
		return in.scanning;
	}
    @Override
	public void onCreate( Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        AppState.getInstance().setUiContext(this);
        // Admin password for the camera's access-point requests, read from a string resource by
        // name.
        adminPassword = getString(getResources().getIdentifier("DEF_ADMIN_PASSWORD", "string", getPackageName()));

        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(this.getResources().getIdentifier("add_camera", "layout", this.getPackageName()));
        
        // A placeholder camera; the mode switch below replaces it with a loaded or freshly seeded
        // one.
        camera = new Camera();
        Camera.startSync();
        Intent intent = getIntent();
        this.searchUid = intent.getStringExtra("searchUID");
        //mode : 0 for adding, 1 for modifying
        groupNid = intent.getIntExtra("groupNID", 1);
        mode = intent.getIntExtra("mode", 1);
        directSet = intent.getBooleanExtra("directset", false);
        switch( mode )
        {
        	case 1:
        	{
        		int nid = intent.getIntExtra("nid", 1);
        		camIndex = intent.getIntExtra("camIndex", 0);
        		camera = Camera.loadById(nid);
        		
        		if( camera != null )
        		{
        			cameraDidOld = camera.dipsId;
        			try 
        			{
        				// The bind checkbox is checked when the saved wifiConfig JSON maps this
        				// camera's dipsId to 1. Any exception, for example with no wifiConfig
        				// loaded, is swallowed and leaves the box as the layout defines it.
        				CheckBox bindSound = (CheckBox) findViewById(this.getResources().getIdentifier("bindUserChk", 
        				"id", getPackageName()));
        				if( ConnectionConfig.getInstance().wifiConfig.optInt(camera.dipsId, 0) == 1)
        				{
        					bindSound.setChecked(true);
        				}
        				else
        				{
        					bindSound.setChecked(false);
        				}
    				} 
        			catch (Exception e) 
    				{
    				}
        		}
        		break;
        	}
        	case 0:
	    	{
	        	// When cameras already exist, the new camera starts from the values
	        	// saveDefaultSettings stored: cloudToken is the id text, cloudServer the display
	        	// name and cloudSecret the password. These are the same fields addCameraRequest
	        	// later fills from the form.
	        	camera = new Camera();
	        	if( Camera.getCameraCount() > 0 )
	        	{
	        		ConnectionConfig connectionConfig = ConnectionConfig.getInstance();
	        		camera.setName(connectionConfig.cloudToken);
	        		camera.setAltName(connectionConfig.cloudServer);
	        		camera.setHost(connectionConfig.cloudRegion);
	        		camera.setPort(connectionConfig.cloudPort);
	        		camera.setRtspPort(connectionConfig.cloudTimeout);
	        		camera.setUsername(connectionConfig.cloudAccount);
	        		camera.setPassword(connectionConfig.cloudSecret);
	        	}
	        	break;
	    	}
	    	default:
	    	{
	    		break;
	    	}
        }
        
        Log.d("zzz", "add_cam: on_cre");
        
        // Views are found by resource name through getIdentifier, which returns 0 for a name the
        // package doesn't define.
        addButton = (Button) findViewById(this.getResources().getIdentifier("btnAdd", "id", this.getPackageName()));
        cancelButton = (Button) findViewById(this.getResources().getIdentifier("btnCancel", "id", this.getPackageName()));
        devNameEdit = (EditText) findViewById(this.getResources().getIdentifier("editDevName", "id", this.getPackageName()));
        pwdEdit = (EditText) findViewById(this.getResources().getIdentifier("editPwd", "id", this.getPackageName()));
        cameraIdEdit = (EditText) findViewById(this.getResources().getIdentifier("editDID", "id", this.getPackageName()));
        scanButton = (Button) findViewById(this.getResources().getIdentifier("scanID", "id", this.getPackageName()));
        titleView = (TextView) findViewById(this.getResources().getIdentifier("textview_add_camera", "id", this.getPackageName()));
        wifiScanButton = (Button) findViewById(this.getResources().getIdentifier("btn_wifiscanCamera", "id", this.getPackageName()));
        easyWifiButton = (Button) findViewById(this.getResources().getIdentifier("btn_easyWifi", "id", this.getPackageName()));
        
     	findViewById(this.getResources().getIdentifier("searchcamera_listview", "id", this.getPackageName()));
 
		scrollView = (ScrollView) findViewById(this.getResources().getIdentifier("scrollView", "id", this.getPackageName()));
		
    	descriptionLayout = (LinearLayout) findViewById(this.getResources().getIdentifier("add_description", "id", this.getPackageName()));
    	descriptionView = (TextView) findViewById(this.getResources().getIdentifier("decriptionadd", "id", this.getPackageName()));

        rerootButton = (Button) findViewById(this.getResources().getIdentifier("reroot", "id", this.getPackageName()));
        
        searchListView = (ListView) findViewById(this.getResources().getIdentifier("listviewSearchCamera", "id", this.getPackageName()));
        
    	// Editing hides the add-only controls and the description, locks the id field and watches
    	// the name field. needsUpdate starts false here, so the name is only pushed after
    	// CameraNameWatcher reacts to an edit.
    	if(mode == 1)
    	{
    		titleView.setText(this.getResources().getIdentifier("edit_camera", "string", this.getPackageName()));
    		descriptionLayout.setVisibility(View.GONE);
    		rerootButton.setVisibility(View.GONE);
    		needsUpdate = false;
    		
    		devNameEdit.setText(camera.altName);
    		devNameEdit.addTextChangedListener(new CameraNameWatcher(this));
    		pwdEdit.setText(camera.password);
    		if (searchUid != null) {
    			cameraIdEdit.setText(searchUid);
    		} else {
    			cameraIdEdit.setText(camera.dipsId);
    		}
    		cameraIdEdit.setEnabled(false);
    		scanButton.setVisibility(View.GONE);
    		wifiScanButton.setVisibility(View.GONE);
    		easyWifiButton.setVisibility(View.GONE);
    	}
    	else
    	{
    		if (mode == 2) {
    			cameraIdEdit.setText(searchUid);
    		}
    		titleView.setText(this.getResources().getIdentifier("add_camera", "string", this.getPackageName()));
			String des =  (String) this.getResources().getText(this.getResources().getIdentifier("description", "string", this.getPackageName()));
			String des1 = (String) this.getResources().getText(this.getResources().getIdentifier("description1", "string", this.getPackageName()));
			String des2 = (String) this.getResources().getText(this.getResources().getIdentifier("description2", "string", this.getPackageName()));
			// Each description line is indented by eight spaces.
			descriptionView.setText("        " + des+"\n        "+des1+"\n        "+des2);
			descriptionLayout.setVisibility(View.VISIBLE);
			
    	}

        addButton.setOnClickListener(new SaveClickListener3(this));
    	cancelButton.setOnClickListener(new FinishActivityListener(this));
    	scanButton.setOnClickListener(new ScanQrClickListener(this));
        rerootButton.setOnClickListener(new NoOpClickListener3(this));
        wifiScanButton.setOnClickListener(new ShowSearchListener(this));
    	easyWifiButton.setOnClickListener(new SearchClickListener(this));
        rerootButton.setOnClickListener(new RefreshClickListener(this));
    	scrollView.setOnTouchListener(new DismissPopupTouchListener(this));
        cameraIdEdit.addTextChangedListener(new ResetOnEditWatcher(this));
        
        Toast.makeText(this, this.getString(this.getResources().getIdentifier("TEXT_CONFIRM_INTERNET_ACCESS", "string", this.getPackageName())), Toast.LENGTH_LONG).show();

        // The task starts with the screen, so it is already running when addCameraRequest calls
        // requestDipsInfo on it.
        cameraTask = new RequestCameraTask();
        cameraTask.setCamera(this.camera);
        cameraTask.begin();
	}

	@Override
	protected void onDestroy()
	{
	 	super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown( keyCode, event );
    }
	@Override
	protected void onStart()
	{
		super.onStart();
        // The setup buttons are enabled only when a BSSID is present and its fifth and sixth
        // colon-separated parts parse as hex. A null BSSID or any exception, such as a malformed
        // BSSID, disables both.
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String bs = wifiInfo.getBSSID();
            if (bs != null) {
				String[] bssidSplit = bs.split(":");
				bssidLastByte = Integer.parseInt(bssidSplit[5], 16);
				bssidSecondByte = Integer.parseInt(bssidSplit[4], 16);

				ssid = wifiInfo.getSSID();
				ssid = stripSsidQuotes(ssid);
				wifiScanButton.setEnabled(true);
				easyWifiButton.setEnabled(true);
				return;
			}
		} catch (Exception e) {
			wifiScanButton.setEnabled(false);
			easyWifiButton.setEnabled(false);
		}
		wifiScanButton.setEnabled(false);
		easyWifiButton.setEnabled(false);
	}

	private static boolean isHexKey(String key) {
		// True only when MessageUtil.isEmpty reports a non-empty key and matches() finds hex
		// digits across the whole string: "0a1B" is accepted, "0x1B" is not.
		if (!MessageUtil.isEmpty(key)) {
			try {
				Pattern p = Pattern.compile("[0-9a-fA-F]+");
				Matcher m = p.matcher(key);
				if (m.matches()) {
					return true;
				}
			} catch (Exception e) {;}
		}
		return false;
	}
		
	private void loadCurrentWifi() {
		WifiManager wManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wManager.getConnectionInfo();
		// The current network id is saved first so restoreWifi can return to it after setup.
		originalNetworkId = wifiInfo.getNetworkId();
		ssid = wifiInfo.getSSID().toString();

		ssid = stripSsidQuotes(ssid);
		if(wifiInfo.getBSSID() == null)
		{

			camera.logCamera("[ADD_CAM] WiFi off.");
			Toast.makeText(AddCameraActivity.this, this.getResources().getIdentifier("Wifi_turnon_alert", "string", this.getPackageName()), Toast.LENGTH_SHORT).show();
		}
		else
		{
			bssid = wifiInfo.getBSSID().toString();
		}

		// Goes through the last scan results for entries with the current SSID. Capabilities are
		// checked for EAP, then PSK, then WEP, so "WPA-PSK-CCMP+EAP" counts as EAP. Only WEP (0)
		// and PSK (1) change securityType, and when several entries match, the last one decides.
		List<ScanResult> scanResults = wManager.getScanResults();
		if (scanResults != null) {
			for (ScanResult scanResult: scanResults) {
				if (scanResult.SSID.equals(ssid)) {
					String caps = scanResult.capabilities;
					String security = "Open";
					String sec[] = {"WEP", "PSK", "EAP"};
					for (int i=2; i>=0; i--){
						if (caps.contains(sec[i])) {
							security = sec[i];
							break;
						}
					}
			        if (security.equals("WEP")) {
			        	securityType = 0;
			        }
			        else if (security.equals("PSK")) {
			        	securityType = 1;
			        }
					Log.d("zzz", "security type=" + security);
				}
			}
		}
	}
	private ScrollView scrollView;
	private LinearLayout descriptionLayout;
	private TextView descriptionView;

	/**
	 * With addNew it removes saved entries for this SSID and adds an open (KeyMgmt.NONE) entry
	 * whose priority is one above the highest seen, so priorities 3 and 7 give 8. enableNetwork
	 * with true disables the other networks. If the add fails, an existing entry with the same
	 * SSID is enabled instead, and false is returned only when none is found. Without addNew it
	 * just re-enables originalNetworkId.
	 */
	private boolean connectWifi(String apSsid, String apPassword, boolean addNew)
	{
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration wc = new WifiConfiguration();
		wc.SSID = "\"" + apSsid + "\"";
		if (addNew) {
			// remove any saved configuration of this access point first
			List<WifiConfiguration> confList = wm.getConfiguredNetworks();
			// The list is fetched once before any removal, so removed entries still count in the
			// priority maximum below.
			for (WifiConfiguration conf : confList) {
				Log.d("zzz", "list_wifi=" + conf.networkId + ", " + conf.SSID + ", "
						+ conf.priority + ", " + conf.status);
				// WifiConfiguration stores an SSID in double quotes, so the name is compared in
				// its quoted form.
				if (conf.SSID != null && conf.SSID.equals("\"" + apSsid + "\"")) {
					Log.d("zzz", "rmv_wifi=" + conf.networkId + ", " + conf.SSID);
					wm.removeNetwork(conf.networkId);
					addedNetworkId = -1;
				}
			}
			int maxPriority = 0;
			for (WifiConfiguration conf : confList) {
				maxPriority = conf.priority > maxPriority ? conf.priority : maxPriority;
			}
			Log.d("zzz", "add_conf=" + wc);
			wc.status = 1;
			wc.priority = maxPriority + 1;
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			int netId = wm.addNetwork(wc);
			Log.d("zzz", "new_wifi3=" + netId);
			if (netId == -1) {
				for (WifiConfiguration conf : wm.getConfiguredNetworks()) {
					if (conf.SSID != null && conf.SSID.equals("\"" + apSsid + "\"")) {
						Log.d("zzz", "found_wifi=" + conf.networkId);
						addedNetworkId = conf.networkId;
						wm.enableNetwork(conf.networkId, true);
						return true;
					}
				}
				return false;
			}
			addedNetworkId = netId;
			wm.enableNetwork(netId, true);
		} else {
			wm.enableNetwork(originalNetworkId, true);
		}
		return true;
	}

	/**
	 * Tries the native search up to twice and returns null when both attempts fail. The call holds
	 * MainmenuActivity.lock, so only one thread at a time goes through the native search. An
	 * unparsable result returns null at once. Otherwise the ip of the first camera element whose
	 * dips matches is returned. An exception while reading an element ends the pass over that
	 * result, and the next attempt, if any, runs.
	 */
	private static String findCameraIp(Camera cam)
	{
		String dipsId = cam.dipsId;
		for (int i = 0; i < 2; i++) {
			String searchResult;
			synchronized (MainmenuActivity.lock) {
				searchResult = getSearchCamDid1(dipsId);
			}
			if (searchResult != null) {
				XmlParser parser = new XmlParser();
				Document document = XmlParser.parse(searchResult);
				if (document == null) {
					return null;
				}
				NodeList cameras = document.getElementsByTagName("camera");
				int count = cameras.getLength();
				int idx = 0;
				while (idx < count) {
					try {
						Element element = (Element) cameras.item(idx);
						if (dipsId.equals(parser.getText(element, "dips"))) {
							return parser.getText(element, "ip");
						}
						idx++;
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Runs only when getNetworkType reports Wi-Fi (1); otherwise it logs and shows a toast. An
	 * earlier receiver is unregistered first so only one is ever registered. The new one is
	 * registered before startScan, so the results broadcast that follows can't be missed.
	 */
	public static void startWifiScan(AddCameraActivity activity) {
        if(activity.getNetworkType() != 1 ) // wifi setting
    	{
			activity.camera.logCamera("[ADD_CAM] WiFi off.");
    		Toast.makeText(activity,  activity.getResources().getIdentifier("Wifi_turnon_alert", "string", activity.getPackageName()), Toast.LENGTH_SHORT).show();
    		return;
    	}

		if (activity.receiverRegistered) {
			activity.unregisterReceiver(activity.scanReceiver);
			activity.receiverRegistered = false;
		}
    	// search wifi
    	activity.showProgress("searching_tip");
        
        activity.scanResults.clear();
        activity.wifiList.clear();
        activity.wifiManager = null;
                
        activity.wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);   

        WifiInfo info = activity.wifiManager.getConnectionInfo();  
        activity.ssid = info.getSSID().toString();
        
        activity.ssid = stripSsidQuotes(activity.ssid);
        
        activity.scanReceiver = new WifiScanReceiver(activity, (byte) 0);
        activity.registerReceiver(activity.scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        activity.receiverRegistered = true;
        activity.wifiManager.startScan();
        Log.d("zzz", "WIFI Scan start!!!!!" );
	}
    
	/**
	 * The dialog and its cancel and dismiss listeners are created once and reused; each call only
	 * changes the message, which is looked up by resource name.
	 */
	private void showProgress(String mesage) {
		if(loadingDialog == null) {
			loadingDialog = new ProgressDialog(AddCameraActivity.this);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setOnCancelListener(new SearchCancelListener(AddCameraActivity.this));
			loadingDialog.setOnDismissListener(new EmptyDismissListener2(AddCameraActivity.this));
		}
		loadingDialog.setMessage(getString(this.getResources().getIdentifier(
				mesage, "string", this.getPackageName())));
		loadingDialog.show();
	}

	/**
	 * Keeps the text after the last double quote: "\"Home\"" splits into "" and "Home" (trailing
	 * empty parts are dropped) and gives Home, while an unquoted Home passes through unchanged.
	 */
	private static String stripSsidQuotes(String SSID) {
		String[] splitSsid = SSID.split("\"");
		SSID = splitSsid[splitSsid.length - 1];
		return SSID;
	}
	public void refreshWifi()
    {
		loadCurrentWifi();
		// A phone connected to a DIRECT-* network is refused with a toast; otherwise a dialog asks
		// for that network's password, and OK hands over to WifiSetupClickListener.
		if(isDirectSsid(this.ssid))
		{
			camera.logCamera("[ADD_CAM] Incorrect AP: " + this.ssid);
			Toast.makeText(this, "Your device is currently conneting to " + this.ssid + ". Please choose another AP for setting !", Toast.LENGTH_LONG).show();
		}
		else
		{
				// popup ssid/PWD dialog box
				LayoutInflater factory = this.getLayoutInflater();
				final View textEntryView = factory.inflate(this.getResources().getIdentifier("wifiscanpwdedit", "layout", this.getPackageName()), null);
				wifiPwdEdit = (EditText) textEntryView.findViewById(this.getResources().getIdentifier("newPwdTxt", "id", this.getPackageName()));

				CheckBox mPwdVisible = (CheckBox)textEntryView.findViewById(this.getResources().getIdentifier("cbox_show_pwd", "id", this.getPackageName()));
				TextView txView = (TextView) textEntryView.findViewById(this.getResources().getIdentifier("textView1", "id", this.getPackageName()));
				// The password is shown in plain text at first and the checkbox starts checked to
				// match. The checkbox listener is attached after show, so setting the initial
				// state doesn't trigger it.
				wifiPwdEdit.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
				mPwdVisible.setChecked(true);
				txView.setText(this.getString(this.getResources().getIdentifier("connect_to", "string", this.getPackageName()))
						+" "+ this.ssid);
				AlertDialog.Builder builder = new AlertDialog.Builder(AddCameraActivity.this);
				builder.setTitle(this.getResources().getString(this.getResources().getIdentifier("enterpwd_ap", "string", this.getPackageName())));
				builder.setPositiveButton(this.getResources().getString(this.getResources().getIdentifier("OK", "string", this.getPackageName())), new WifiSetupClickListener(this));
				builder.setNegativeButton(this.getResources().getString(this.getResources().getIdentifier("Cancel", "string", this.getPackageName())), new ProgressDismissListener(this));
				builder.setView(textEntryView);
				builder.create().show();

				mPwdVisible.setOnCheckedChangeListener(new PasswordVisibilityListener2(this));
		}
	}

	/**
	 * Uses the same layout as refreshWifi, but OK goes to SearchStartListener. The label's setText
	 * gets an int, which TextView treats as a string resource id.
	 */
	public static void showWifiPasswordDialog(AddCameraActivity activity)
	{
		LayoutInflater factory = activity.getLayoutInflater();
		final View textEntryView = factory.inflate(activity.getResources().getIdentifier("wifiscanpwdedit", "layout", activity.getPackageName()), null);
		activity.wifiPwdEdit = (EditText) textEntryView.findViewById(activity.getResources().getIdentifier("newPwdTxt", "id", activity.getPackageName()));

		CheckBox mPwdVisible = (CheckBox)textEntryView.findViewById(activity.getResources().getIdentifier("cbox_show_pwd", "id", activity.getPackageName()));
		TextView txView = (TextView) textEntryView.findViewById(activity.getResources().getIdentifier("textView1", "id", activity.getPackageName()));
		activity.wifiPwdEdit.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
		mPwdVisible.setChecked(true);
		txView.setText(activity.getResources().getIdentifier("enterpwd_ap", "string", activity.getPackageName()));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(activity.getResources().getIdentifier("enterpwd_ap", "string", activity.getPackageName())));
		builder.setPositiveButton(activity.getResources().getString(activity.getResources().getIdentifier("OK", "string", activity.getPackageName())), new SearchStartListener(activity));
		builder.setNegativeButton(activity.getResources().getString(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName())), new DismissClickListener3(activity));
		builder.setView(textEntryView);
		builder.create().show();

		mPwdVisible.setOnCheckedChangeListener(new PasswordVisibilityListener(activity));
	}

	public static void resetCamera(AddCameraActivity activity) {
		AppState appState = AppState.getInstance();
		Camera[] cameras = appState.cameras;
		int idx = 0;
		while (true) {
			if (idx >= cameras.length) {
				idx = -1;
				break;
			}
			if (cameras[idx] != null && cameras[idx].dipsId.equals(activity.camera.dipsId)) {
				break;
			}
			idx++;
		}

		if (idx != -1 && appState.getSlot(idx).directConn != 1 && appState.isSlotActive(idx)) {
			// connect through the local relay of the active connection
			RequestServer rs = appState.getStream(idx);
			if (rs != null) {
				activity.camera.customHostSet = true;
				activity.camera.setHost("127.0.0.1");
				activity.camera.setPort(rs.port);
			}
		}
		
		activity.showProgress("resetting");
		String request = new StringBuffer("http://").append(activity.camera.host).append(":")
				.append(Integer.toString(activity.camera.port)).append("/factorydefault.cgi")
				.toString();

		if (activity.httpTask != null) {
			activity.httpTask.cancel();
		}
		activity.httpTask = new HttpCgiTask(0);
		activity.httpCallback = new AddCameraHandler2(activity, null, 0);
		activity.httpTask.handler = activity.httpCallback;
		activity.httpTask.camera = activity.camera;
		activity.httpTask.setCredentials3(activity.camera.username, activity.camera.password);
		activity.httpTask.cgiUrl = request;
		activity.httpTask.mode = 0;
		activity.httpTask.begin();
	}

	/**
	 * Builds a request for the SWFisheye image-source setting; the handler gets the camera and the
	 * slot index, so a reply can be matched to slot 0 or 1.
	 */
	private void requestImageSource(Camera cam, int idx) {
		String request = new StringBuffer("http://").append(cam.host).append(":")
				.append(Integer.toString(cam.port))
				.append("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye")
				.toString();
		httpTasks[idx] = new HttpCgiTask(0);
		httpCallbacks[idx] = new AddCameraHandler2(this, cam, idx);
		httpTasks[idx].handler = httpCallbacks[idx];
		httpTasks[idx].camera = cam;
		httpTasks[idx].setCredentials3(cam.username, cam.password);
		httpTasks[idx].cgiUrl = request;
		httpTasks[idx].mode = 101;
		httpTasks[idx].begin();
	}

	/**
	 * Returns 1 when Wi-Fi is connected or connecting, which wins over mobile, 0 when only mobile
	 * is, and -1 otherwise. A failure reading either state leaves it null, which counts as not
	 * connected: mobile CONNECTED with Wi-Fi DISCONNECTED gives 0.
	 */
	public final int getNetworkType()
	{
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobileState = null;
		try {
			mobileState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		} catch (Exception e) {}
		NetworkInfo.State wifiState = null;
		try {
			wifiState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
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
		Log.d("zzz", wifiState + "---wifi--state--mobile--" + mobileState + "---type--" + type);
		return type;
	}

    /**
     * All cleanup steps share one try block, so an exception logs and skips the steps after it.
     * The join then runs on the calling thread and waits for joinThread to end. super.onStop comes
     * last, after both blocks.
     */
    @Override
	protected void onStop() {
		try
		{
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && addedNetworkId != -1) {
				wifiManager.removeNetwork(addedNetworkId);
				addedNetworkId  = -1;
			}

			if (cameraTask != null && !taskStopped) {
				cameraTask.cancel();
			}
			if (httpTask != null) {
				httpTask.cancel();
			}
			for (int i = 0; i < 2; i++) {
				if (httpTasks[i] != null) {
					httpTasks[i].cancel();
				}
			}

			if (receiverRegistered) {
				unregisterReceiver(scanReceiver);
				receiverRegistered = false;
			}
		} catch (Exception e) {
			Log.e("zzz", "add_cam: on_stop: e=" + Log.getStackTraceString(e));
		}

		try {
			if (joinThread != null && joinThread.isAlive()) {
				joinThread.join();
			}
		} catch (Exception e) {
			Log.e("zzz", "test_ipcam: join: e=" + Log.getStackTraceString(e));
		} finally {
			joinThread = null;
		}
			
		super.onStop();
	}
	
	/**
	 * Builds a WPA-PSK or WEP configuration from securityType and reports whether addNetwork
	 * accepted it, which returns -1 on refusal. An accepted PSK entry is removed again unless its
	 * id equals originalNetworkId; an accepted WEP entry stays saved.
	 */
	public static boolean addWepPskNetwork(AddCameraActivity activity, final String ssid,
									final String pswd_xx) {
		boolean chk_result;

		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration wc = new WifiConfiguration();
		wc.SSID = "\"" + ssid + "\"";
		if (activity.securityType == 1) {
			wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN); //WPA2
			wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP); //WPA2
			wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP); //WPA
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP); //WPA2
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP); //WPA
			wc.preSharedKey = "\"" + pswd_xx + "\"";
		} else if (activity.securityType == 0) {
			wc.hiddenSSID = true;
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN); //WPA2
			wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP); //WPA2
			wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP); //WPA
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wc.wepTxKeyIndex = 0;
			// A WEP key of 10, 26 or 58 hex digits is passed raw and anything else is quoted as
			// text: "0123456789" stays as it is, "abcde" becomes "\"abcde\"".
			if (isHexKey(pswd_xx) && (pswd_xx.length() == 10 || pswd_xx.length() == 26 || pswd_xx.length() == 58))
				wc.wepKeys[0] = pswd_xx;
			else
				wc.wepKeys[0] = "\"" + pswd_xx + "\"";
		}
		int net_id;
		net_id = wm.addNetwork(wc);

        Log.d("zzz", "chk_pwd: res="+net_id);

		if (net_id == -1) {
			chk_result = false;
		} else {
			if (activity.securityType == 1 && net_id != activity.originalNetworkId)
				wm.removeNetwork(net_id);
			chk_result = true;
		}

		return chk_result;
	}
	
	/**
	 * The boolean arguments are not read; this always takes the addNew path of connectWifi.
	 */
	public static boolean connectToWifi(AddCameraActivity activity, String ssid, String password, boolean unused1, boolean unused2)
	{
		return activity.connectWifi(ssid, password, true);
	}

	public static ProgressDialog getProgressDialog(AddCameraActivity activity)
	{
		return activity.progressDialog;
	}
	public static ProgressDialog setProgressDialog(AddCameraActivity activity, ProgressDialog dialog)
	{
		activity.progressDialog = dialog;
		return dialog;
	}
	public static boolean isFinishRequested(AddCameraActivity activity)
	{
		return activity.finishRequested;
	}
	/**
	 * Sets the flag to true whatever the argument is.
	 */
	public static boolean setFinishRequested(AddCameraActivity activity, boolean unused)
	{
		activity.finishRequested = true;
		return true;
	}
    
	public static String getWifiPassword(AddCameraActivity activity) {
		return activity.password;
	}

	public static String setWifiPassword(AddCameraActivity activity, String password) {
		activity.password = password;
		return password;
	}
	
    public static ArrayList getScanResults(AddCameraActivity activity)
    {
    	return activity.scanResults;
    }

    public static ArrayList getWifiList(AddCameraActivity activity)
    {
    	return activity.wifiList;
    }
    
    /**
     * Sorts in place; an empty list is left untouched.
     */
    public static void sortScanResults(AddCameraActivity activity)
    {
    	if (!activity.scanResults.isEmpty()) {
			Collections.sort(activity.scanResults, new CameraItemComparator(activity));
		}
    	
    }

	public static Camera getCamera(AddCameraActivity activity)
	{
		return activity.camera;
	}
	
	public static boolean isUnused(AddCameraActivity in1, boolean in2) {
		return false;
	}

    public static View.OnClickListener getClickListener(AddCameraActivity parent)
    {
        return parent.clickListener;
    }


    public static WifiManager getWifiManager(AddCameraActivity parent)
    {
        return parent.wifiManager;
    }
    
    public static String getCameraDid(AddCameraActivity in) {
    	return in.cameraDid;
    }

    public static String setCameraDid(AddCameraActivity in, String cameraDid) {
    	in.cameraDid = cameraDid;
    	return cameraDid;
    }
    
    /**
     * Always sets needsUpdate to true; the argument is ignored.
     */
    public static boolean setNeedsUpdate(AddCameraActivity parent, boolean unused) {
    	parent.needsUpdate = true;
    	return true;
    }
    
    /**
     * Returns resetDone, the same flag setResetDone writes.
     */
    public static boolean isPendingChange(AddCameraActivity parent) {
    	return parent.resetDone;
    }

    public static boolean setResetDone(AddCameraActivity parent, boolean resetDone) {
    	parent.resetDone = resetDone;
    	return resetDone;
    }

    /**
     * Compares the connected SSID, with quotes stripped, to the argument exactly.
     */
    public static boolean isConnectedTo(AddCameraActivity in1, String SSID) {
    	WifiInfo info = ((WifiManager) in1.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    	if (info != null) {
    		String x = info.getSSID().toString();
    		if (x != null) {
        		return stripSsidQuotes(x).equals(SSID);					
    		}
    	}
    	return false;
    }

	/**
	 * Builds a config.cgi update for cameraIp. It relies on requestDeviceInfo for cameraIp,
	 * loadCurrentWifi for ssid, bssid and securityType, and setWifiPassword for the key. The SSID
	 * and key are URL-encoded ("My Net" becomes "My+Net") and the BSSID is sent as stored. WPA-PSK
	 * sets W0.Key, and WEP sets a manual Key1 and marks it active. The request goes out as admin
	 * with mode 10.
	 */
	public static void sendWifiConfigUrl(AddCameraActivity activity) 
	{
		StringBuffer request;
			if (activity.securityType == 1) {
				try {
					request = new StringBuffer("http://")
					.append(activity.cameraIp).append("/config.cgi?action=update")
					.append("&Network.Wireless.Mode=managed")
					.append("&Network.Wireless.SecurityMode=wpa-psk")
					.append("&Network.Wireless.ESSID=")
					.append(URLEncoder.encode(activity.ssid, "UTF-8"))
					.append("&Network.Wireless.BSSID=")
					.append(activity.bssid)
					.append("&Network.Wireless.W0.Key=")
					.append(activity.password == null ? null : URLEncoder.encode(activity.password, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					request = null;
				}

			} else if (activity.securityType == 0) {
				try {
					request = new StringBuffer("http://")
					.append(activity.cameraIp).append("/config.cgi?action=update")
					.append("&Network.Wireless.Mode=managed")
					.append("&Network.Wireless.SecurityMode=wep")
					.append("&Network.Wireless.ESSID=")
					.append(URLEncoder.encode(activity.ssid, "UTF-8"))
					.append("&Network.Wireless.BSSID=")
					.append(activity.bssid)
					.append("&Network.Wireless.WEP.Authentication=open")
					.append("&Network.Wireless.WEP.Enabled=yes")
					.append("&Network.Wireless.WEP.GenerationMethod=manual")
					.append("&Network.Wireless.WEP.Key1=")
					.append(activity.password == null ? null : URLEncoder.encode(activity.password, "UTF-8"))
					.append("&Network.Wireless.WEP.ActiveKey=1");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					request = null;
				}

			} else {
				request = null;
			}

		String url = request.toString();
		if (activity.httpTask != null) {
			activity.httpTask.cancel();
		}
		activity.httpTask = new HttpCgiTask(0);
		activity.httpCallback = new AddCameraHandler2(activity, null, 0);
		activity.httpTask.handler = activity.httpCallback;
		activity.httpTask.camera = null;
		activity.httpTask.setCredentials3("admin", activity.adminPassword);
		activity.httpTask.cgiUrl = url;
		activity.httpTask.mode = 10;
		activity.httpTask.begin();
	}

	/**
	 * Runs the native search for searchDid under MainmenuActivity.lock and returns true when any
	 * camera element's dips equals it. An unparsable result gives false, and a null result shows a
	 * "search error" toast before returning false.
	 */
	public static boolean searchCamera(AddCameraActivity activity)
	{
		Log.d("zzz", "0");
		String searchResult;
		synchronized (MainmenuActivity.lock) {
			searchResult = getSearchCamDid1(activity.searchDid);
		}
		if (searchResult != null) {
			Log.d("zzz", "1");
			XmlParser parser = new XmlParser();
			Document document = XmlParser.parse(searchResult);
			if (document == null) {
				return false;
			}
			NodeList cameras = document.getElementsByTagName("camera");
			int count = cameras.getLength();
			for (int i = 0; i < count; i++) {
				if (parser.getText((Element) cameras.item(i), "dips").equals(activity.searchDid)) {
					return true;
				}
			}
			Log.d("zzz", "2");
			return false;
		}
		Toast.makeText(activity, "search error", Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * Looks through every group for a non-null camera with this dipsId; the break leaves only the
	 * inner loop, which doesn't change the result.
	 */
	public static boolean isCameraAdded(AddCameraActivity activity, String dipsId)
	{
		int groupCount = CameraGroup.getGroupCount();
		new Camera();
		new CameraGroup();
		int found = 0;
		for (int g = 0; g < groupCount; g++) {
			CameraGroup group = CameraGroup.getGroupAt(g);
			int count = group.getCameraCount();
			for (int c = 0; c < count; c++) {
				Camera cam = group.getCamera(c);
				if (cam != null && cam.dipsId.equals(dipsId)) {
					found = 1;
					break;
				}
			}
		}
		return found == 1;
	}

	/**
	 * Accepts passwords of 5 to 13 characters that contain no space: "abc12" passes, "abcd" is too
	 * short and "ab cde" fails on its space.
	 */
	public static boolean isValidPassword(AddCameraActivity activity, String pwd)
	{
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
	 * Returns the second dash-separated part: "DIRECT-ab-cam" gives "ab", and a name without a
	 * dash throws ArrayIndexOutOfBoundsException.
	 */
	public static String getSsidType(AddCameraActivity activity, String ssid)
	{
		return ssid.split("-")[1];
	}

	// Saves the edited camera and returns to the main menu
	public static void saveCameraChanges(AddCameraActivity activity)
	{
		// The id field is compared untrimmed but stored trimmed, so "cam1 " against "cam1" counts
		// as changed. A changed id deletes the cached system-properties file.
		boolean changed = !activity.camera.dipsId.equals(activity.cameraIdEdit.getText().toString());
		activity.camera.setName(activity.cameraIdEdit.getText().toString().trim());
		activity.camera.setAltName(activity.devNameEdit.getText().toString());
		activity.camera.setUsername("admin");
		activity.camera.setPassword(activity.pwdEdit.getText().toString());
		if (changed) {
			Log.d("zzz", "mod_pass: chg_cam=" + true);
			File sysPropsFile = new File(activity.camera.getSysPropsFilePath());
			if (sysPropsFile.exists()) {
				sysPropsFile.delete();
			}
		}
		activity.camera.syncRemote(false);
		// Creates and installs an empty map if none was loaded, so the checkbox state can be
		// stored below.
		JSONObject wifiConfig = ConnectionConfig.getInstance().wifiConfig;
		if (wifiConfig == null) {
			ConnectionConfig.getInstance().wifiConfig = new JSONObject();
			wifiConfig = ConnectionConfig.getInstance().wifiConfig;
		}
		try {
			CheckBox bindUser = (CheckBox) activity.findViewById(activity.getResources()
					.getIdentifier("bindUserChk", "id", activity.getPackageName()));
			CamChatManager chatManager = AppState.getInstance().getChatManager();
			int idx = -1;
			if (chatManager != null) {
				for (int i = 0; i < chatManager.getCameraCount(); i++) {
					Camera cam = chatManager.getCamera(i);
					Log.d("zzz", "mod_cam: cam=" + (cam == null ? "null" : cam.dipsId)
							+ ", obj=" + activity.camera.dipsId);
					if (cam != null && cam.dipsId.equals(activity.camera.dipsId)) {
						idx = i;
						break;
					}
				}
			}
			Log.d("zzz", "mod_cam: cam_idx=" + idx);
			AppState.getInstance().camerasChanged = true;
			// A checked box stores dipsId -> 1 and an unchecked one removes the key; onCreate
			// reads this back in mode 1. Any exception in this block is swallowed, and then
			// neither camerasChanged nor the saved map is updated.
			if (bindUser.isChecked()) {
				wifiConfig.put(activity.camera.dipsId, 1);
				ConnectionConfig.getInstance().saveConfig();
			} else {
				wifiConfig.remove(activity.camera.dipsId);
				ConnectionConfig.getInstance().saveConfig();
			}
		} catch (Exception e) {}
		if (activity.needsUpdate) {
			new Thread(new CameraNameUpdater3(activity.camera.host, activity.camera.port, "admin",
					activity.camera.password, activity.devNameEdit.getText().toString())).start();
		}
		// The intent carries mode 1 and FLAG_ACTIVITY_CLEAR_TOP, so an existing MainmenuActivity
		// comes to the top and the activities above it, this one included, are cleared.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("mode", 1);
		intent.putExtra("groupNID", activity.groupNid);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, MainmenuActivity.class);
		activity.startActivity(intent);
	}

	public static void addCameraRequest(AddCameraActivity activity)
	{
		// Fills the camera from the form as an admin account with add type 1. It then runs the
		// native search on the calling thread. A local address found there gives host ip and port
		// 80 and starts the image-source request in slot 1. Otherwise it asks cameraTask for the
		// address, and when that call returns 0 and no loading dialog exists, it shows a
		// cancelable "Proceeding..." spinner.
		activity.camera.setName(activity.cameraIdEdit.getText().toString());
		activity.camera.setAltName(activity.devNameEdit.getText().toString());
		activity.camera.setUsername("admin");
		activity.camera.setPassword(activity.pwdEdit.getText().toString());
		activity.camera.setAddType(1);
		String ip = findCameraIp(activity.camera);
		if (ip != null) {
			synchronized (activity.lock) {
				activity.camera.setHost(ip);
				activity.camera.setPort(80);
			}
			activity.requestImageSource(activity.camera, 1);
		} else if (activity.cameraTask.requestDipsInfo(activity.camera.dipsId, activity.cameraCallback) == 0
				&& activity.loadingDialog == null) {
			activity.loadingDialog = ProgressDialog.show(activity, null,
					activity.getString(activity.getResources()
					.getIdentifier("Proceeding", "string", activity.getPackageName())) + "...", true);
			activity.loadingDialog.setCancelable(true);
		}
	}

	// Sends a string as a sequence of multicast packets, three characters per packet
	public static void sendMulticastString(AddCameraActivity activity, String text)
	{
		// Two '?' are appended before splitting into groups of three. For "abcde": the padded
		// length is 7, giving 2 chunks with rest 1. A header packet goes to
		// 239.2.<bssidSecondByte>.<bssidLastByte>, sized 512 + 2*(last^second^2). Chunk 1 then
		// carries "abc", and chunk 2 carries 'd', 'e' and filler 127.
		String padded = text + "?";
		padded = padded + "?";
		int length = padded.length();
		int chunks = length / 3;
		int rest = length % 3;
		try {
			int lastByte0 = activity.bssidLastByte;
			int lastByte1 = activity.bssidSecondByte;
			byte[] buffer = new byte[1024];
			Random r = new Random();
			r.nextBytes(buffer);
			int dstPort1 = Math.abs(r.nextInt() % 65536);
			int dstPort2 = Math.abs(r.nextInt() % 65536);
			dstPort1 = dstPort1 < 2000 ? dstPort1 + 2000 : dstPort1;
			dstPort2 = dstPort2 < 2000 ? dstPort2 + 2000 : dstPort2;
			// The header's second octet gives the chunk count, so a receiver knows how many data
			// packets follow; the low octets repeat the BSSID octets read in onStart.
			String addr = "239." + chunks + "." + lastByte1 + "." + lastByte0;
			int lastLen = lastByte0 ^ (lastByte1 ^ chunks);
			InetAddress dstAddr = InetAddress.getByName(addr);
			DatagramSocket socket = new DatagramSocket(dstPort1);
			try {
				socket.send(new DatagramPacket(buffer, lastLen + lastLen + 512, dstAddr, dstPort2));
				socket.disconnect();
			} finally {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		int idx;
		// Sends every full chunk except the last; idx is left at the last chunk number, which the
		// rest cases below use.
		for (idx = 1; idx <= chunks - 1; idx++) {
			try {
				sendMulticastChunk(idx, padded.charAt(idx * 3 - 3), padded.charAt(idx * 3 - 2), padded.charAt(idx * 3 - 1));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (rest == 2) {
			try {
				sendMulticastChunk(idx, padded.charAt(idx * 3 - 3), padded.charAt(idx * 3 - 2), padded.charAt(idx * 3 - 1));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (rest == 0) {
			try {
				// Character 127 fills unused places; it maps to the top base-96 digit, 95, in
				// sendMulticastChunk.
				sendMulticastChunk(idx, padded.charAt(idx * 3 - 3), 127, 127);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (rest == 1) {
			try {
				sendMulticastChunk(idx, padded.charAt(idx * 3 - 3), padded.charAt(idx * 3 - 2), 127);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void refreshCurrentWifi(AddCameraActivity activity)
	{
		activity.loadCurrentWifi();
	}

	/**
	 * Formats TEXT_EASY_WIFI_DESC with the current SSID; OK goes to ConfirmClickListener.
	 */
	public static void showEasyWifiDialog(AddCameraActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(String.format(activity.getString(activity.getResources()
				.getIdentifier("TEXT_EASY_WIFI_DESC", "string", activity.getPackageName())), activity.ssid));
		builder.setPositiveButton(activity.getResources().getIdentifier("OK", "string", activity.getPackageName()),
				new ConfirmClickListener(activity))
				.setNegativeButton(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName()),
				new DismissOnClickListener(activity)).create().show();
	}

	/**
	 * Asks before a factory reset; OK goes to ConfirmClickListener2.
	 */
	public static void showResetDialog(AddCameraActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Reset to default");
		builder.setPositiveButton(activity.getResources().getIdentifier("OK", "string", activity.getPackageName()),
				new ConfirmClickListener2(activity))
				.setNegativeButton(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName()),
				new DismissDialogListener2(activity)).create().show();
	}

	public static PopupWindow getPopupWindow(AddCameraActivity activity)
	{
		// Always returns null.
		return null;
	}

	/**
	 * Stores the id, name and password for seeding the next new camera in onCreate, then starts
	 * the image-source request in slot 0.
	 */
	public static void saveDefaultSettings(AddCameraActivity activity)
	{
		ConnectionConfig connectionConfig = ConnectionConfig.getInstance();
		connectionConfig.cloudToken = activity.cameraIdEdit.getText().toString();
		connectionConfig.cloudServer = activity.devNameEdit.getText().toString();
		connectionConfig.cloudSecret = activity.pwdEdit.getText().toString();
		connectionConfig.saveConfig();
		activity.requestImageSource(activity.camera, 0);
	}

	public static void startWifiSetup(AddCameraActivity activity)
	{
		activity.refreshWifi();
	}

	public static void restoreWifi(AddCameraActivity activity)
	{
		// The false argument makes connectWifi only re-enable originalNetworkId.
		activity.connectWifi(activity.ssid, activity.password, false);
	}

	public static void startSearch(AddCameraActivity activity)
	{
		startWifiScan(activity);
	}

	// Sends the edited camera name to the server in the background
	public static void startPingThread(AddCameraActivity activity)
	{
		new Thread(new CameraNameUpdater(activity)).start();
	}

	public static void stopScanning(AddCameraActivity activity)
	{
		// Checking the flag means unregisterReceiver is never called for a receiver that isn't
		// registered, which Android rejects with IllegalArgumentException.
		if (activity.receiverRegistered) {
			activity.unregisterReceiver(activity.scanReceiver);
			activity.receiverRegistered = false;
		}
	}

	public static void setDescriptionVisible(AddCameraActivity activity, boolean visible)
	{
		activity.descriptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void showActivityProgress(AddCameraActivity activity, String message)
	{
		activity.showProgress(message);
	}

	public static boolean setScanning(AddCameraActivity activity, boolean scanning)
	{
		activity.scanning = scanning;
		return scanning;
	}

	public static EditText getWifiPwdEdit(AddCameraActivity activity)
	{
		return activity.wifiPwdEdit;
	}

	public static String getSsid(AddCameraActivity activity)
	{
		return activity.ssid;
	}

	public static int getAddedNetworkId(AddCameraActivity activity)
	{
		return activity.addedNetworkId;
	}

	/**
	 * Clears the id without removing the network, so onStop will no longer remove it.
	 */
	public static int clearAddedNetworkId(AddCameraActivity activity, int unused)
	{
		activity.addedNetworkId = -1;
		return -1;
	}

	public static boolean isSearchRunning(AddCameraActivity activity)
	{
		return activity.searchRunning;
	}

	public static boolean setSearchRunning(AddCameraActivity activity, boolean searchRunning)
	{
		activity.searchRunning = searchRunning;
		return searchRunning;
	}

	public static int getRetryCount(AddCameraActivity activity)
	{
		return activity.retryCount;
	}

	public static int incrementRetryCount(AddCameraActivity activity)
	{
		// Post-increment: from the initial -1 the first call returns -1 and leaves 0.
		return activity.retryCount++;
	}

	public static int setRetryCount(AddCameraActivity activity, int retryCount)
	{
		activity.retryCount = retryCount;
		return retryCount;
	}

	public static HttpCgiTask getHttpTask(AddCameraActivity activity)
	{
		return activity.httpTask;
	}

	public static SetupResultHandler getNetState(AddCameraActivity activity)
	{
		return activity.netState;
	}

	public static SetupResultHandler setNetState(AddCameraActivity activity, SetupResultHandler netState)
	{
		activity.netState = netState;
		return netState;
	}

	public static boolean isScanPending(AddCameraActivity activity)
	{
		return activity.scanPending;
	}

	public static boolean setScanPending(AddCameraActivity activity, boolean scanPending)
	{
		activity.scanPending = scanPending;
		return scanPending;
	}

	public static Thread getJoinThread(AddCameraActivity activity)
	{
		return activity.joinThread;
	}

	public static Thread setJoinThread(AddCameraActivity activity, Thread thread)
	{
		activity.joinThread = thread;
		return thread;
	}

	public static int getScanCount(AddCameraActivity activity)
	{
		return activity.scanCount;
	}

	/**
	 * Always resets to 0; the argument is ignored.
	 */
	public static int resetScanCount(AddCameraActivity activity, int unused)
	{
		activity.scanCount = 0;
		return 0;
	}

	public static Thread getPingThread(AddCameraActivity activity)
	{
		return activity.pingThread;
	}

	public static Thread clearPingThread(AddCameraActivity activity, Thread unused)
	{
		activity.pingThread = null;
		return null;
	}

	public static Thread setPingThread(AddCameraActivity activity, Thread thread)
	{
		activity.pingThread = thread;
		return thread;
	}

	public static int getGroupNid(AddCameraActivity activity)
	{
		return activity.groupNid;
	}

	public static String getSearchDid(AddCameraActivity activity)
	{
		return activity.searchDid;
	}

	public static String setSearchDid(AddCameraActivity activity, String searchDid)
	{
		activity.searchDid = searchDid;
		return searchDid;
	}

	public static Thread getSearchThread(AddCameraActivity activity)
	{
		return activity.searchThread;
	}

	public static Thread setSearchThread(AddCameraActivity activity, Thread searchThread)
	{
		activity.searchThread = searchThread;
		return searchThread;
	}

	public static EditText getCameraIdEdit(AddCameraActivity activity)
	{
		return activity.cameraIdEdit;
	}

	public static String getSelectedSsid(AddCameraActivity activity)
	{
		return activity.selectedSsid;
	}

	public static String setSelectedSsid(AddCameraActivity activity, String selectedSsid)
	{
		activity.selectedSsid = selectedSsid;
		return selectedSsid;
	}

	public static int getMode(AddCameraActivity activity)
	{
		return activity.mode;
	}

	/**
	 * Always sets taskStopped to true, so onStop leaves cameraTask running.
	 */
	public static boolean setTaskStopped(AddCameraActivity activity, boolean unused)
	{
		activity.taskStopped = true;
		return true;
	}

	public static String getCameraDidOld(AddCameraActivity activity)
	{
		return activity.cameraDidOld;
	}

	public static EditText getPwdEdit(AddCameraActivity activity)
	{
		return activity.pwdEdit;
	}

	public static int getCamIndex(AddCameraActivity activity)
	{
		return activity.camIndex;
	}

	/**
	 * Always clears directSet; the argument is ignored.
	 */
	public static boolean clearDirectSet(AddCameraActivity activity, boolean unused)
	{
		activity.directSet = false;
		return false;
	}

	public static boolean isDirectSet(AddCameraActivity activity)
	{
		return activity.directSet;
	}

	public static ProgressDialog getLoadingDialog(AddCameraActivity activity)
	{
		return activity.loadingDialog;
	}

	public static EditText getDevNameEdit(AddCameraActivity activity)
	{
		return activity.devNameEdit;
	}

}
