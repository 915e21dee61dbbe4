/*
 * Configures cloud recording for one camera. onCreate reads the camera from the launching intent
 * and, when the camera's app-state slot has a local stream, sends requests to that stream. It then
 * chooses the Storelay or Google property keys and binds the views. Last, it starts a usage fetch
 * thread and, behind a progress dialog, a token request thread. Helper classes reach the private
 * state through the static accessors, and account picking comes back through onActivityResult,
 * which starts a CloudAuthThread. ConfigCloudCallback calls saveSettings after the remote setting
 * succeeds; saveSettings copies the view values into the camera's system properties and saves
 * them.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Properties;

import unnamed.AppState;
import unnamed.CloseClickListener;
import unnamed.ConfigCloudAccountPickerListener;
import unnamed.ConfigCloudAccountStateTask;
import unnamed.ConfigCloudAccountVisibilityTask;
import unnamed.ConfigCloudCancelListener;
import unnamed.ConfigCloudDismissListener;
import unnamed.ConfigCloudFetchTask;
import unnamed.CloudAuthThread;
import unnamed.DriveToggleListener;
import unnamed.MessageUtil;
import unnamed.OpenEventScheduleListener;
import unnamed.QuotaFetchRunnable;
import unnamed.QuotaHandler;
import unnamed.RequestServer;
import unnamed.SaveSettingsClickListener;
import unnamed.SpinnerSelectionListener;
import unnamed.TokenRequestRunnable;

public class ConfigCloudAAO extends Activity {
	
 
	/**
	 * These four keys are static: onCreate sets them to the Storelay set, or to the Google set for
	 * a nonzero model code.
	 */
	private static String userIdKey = "Storelay.userID";
	private static String authReqKey = "Storelay.authReqStr";
	private static String recordingKey = "Storelay.recording";
	private static String cleanupPercentKey = "Storelay.cleanupPercent";

	/**
	 * Both flags are reset to false in each onCreate and change only through setCloudReady and
	 * setRecordingEnabled.
	 */
	private boolean cloudReady;
	private boolean recordingEnabled;
	/**
	 * Reset to an empty string in onCreate; helpers read and write it through getPendingUser and
	 * setPendingUser.
	 */
	private String pendingUser;

	/**
	 * Zeroed in onCreate just before the token thread starts, and by resetAttempts;
	 * incrementAttempts bumps it.
	 */
	private int attempts = 0;
	/**
	 * Stays null when the intent has no valid id or loading fails, and is set back to null in
	 * onDestroy; startCameraTask, saveSettings and onDestroy check for null before using it.
	 */
	private Camera camera = null;
	private String userId = null;

	private CheckBox recordCheck = null;
	private TextView userLabel = null;
	private Button changeAccountButton = null;

	private RadioGroup recModeGroup = null;

	private CheckBox autoCleanupCheck = null;
	private EditText cleanupDayInput = null;
	private EditText cleanupPercentInput = null;

	private Spinner profileSpinner = null;
	private Button saveButton = null;
	
	/**
	 * authRequest and accountInfo hold the Storelay or Google groups picked in onCreate; cloudUser
	 * is only written through setCloudUser.
	 */
	private String authRequest = null;
	private String accountInfo = null;
	private String cloudUser = null;
	
	private TextView usedBytesText = null;
	private TextView totalBytesText = null; 
	private TextView usedRateText = null;
	
	/**
	 * cameraIndex comes from the intent (default 0), and cameraAvailable is whatever AppState
	 * reports for that index.
	 */
	private boolean cameraAvailable = false;
	private int cameraIndex = 0; 

	private ProgressDialog progressDialog = null;
	private TextView statusText = null;
	private ToggleButton enableSwitch = null;
	
	/**
	 * Each listener and the handler is built with this activity when the instance is constructed,
	 * so they already exist when onCreate wires them to views.
	 */
	private View.OnClickListener changeAccountListener = new ConfigCloudAccountPickerListener(ConfigCloudAAO.this);
	private View.OnClickListener scheduleListener = new OpenEventScheduleListener(ConfigCloudAAO.this);
	private AdapterView.OnItemSelectedListener profileSelectedListener = new SpinnerSelectionListener(ConfigCloudAAO.this);
	private RequestCameraTask.Callback cloudCallback  = new ConfigCloudCallback(ConfigCloudAAO.this);
	private View.OnClickListener saveListener = new SaveSettingsClickListener(ConfigCloudAAO.this);
	private View.OnClickListener backListener = new CloseClickListener(ConfigCloudAAO.this);
	public Handler handler = new QuotaHandler(ConfigCloudAAO.this);
	
	

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
	      // The app state is initialised on first use; this activity is then registered as the UI
	      // context, and onResume repeats this after returning to the screen.
	      if(AppState.getInstance().appContext==null){
	    	  AppState.init(this);
	      }
	      AppState.getInstance().setUiContext(this);
		  
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	      // A window feature must be requested before setContentView, which comes next.
	      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		 // The layout is looked up by name at runtime; getIdentifier yields 0 when no resource has
		 // that name.
		 setContentView(getResources().getIdentifier("cfg_cloud", "layout", getPackageName()));
		 
		 
		 cloudReady=false;
		 recordingEnabled=false;
		 pendingUser ="";
		 
		 Button backButton = (Button) findViewById(getResources().getIdentifier("navBackBtn", "id", getPackageName()));
		 backButton.setOnClickListener(backListener);
		  
		 enableSwitch = (ToggleButton) findViewById(getResources().getIdentifier("enableSwitch", "id", getPackageName()));
		 // Starts hidden; helpers reach it through getEnableSwitch.
		 enableSwitch.setVisibility(View.INVISIBLE);
		 enableSwitch.setOnCheckedChangeListener(new DriveToggleListener(ConfigCloudAAO.this));
		
		 
		 Intent intent = getIntent();
		 // Each early return below shows the same message and skips binding the remaining views
		 // and starting both background threads.
		 if (intent == null) {
			 
			 MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",1);
			 return;
		 }

		 cameraIndex = intent.getIntExtra("cameraIndex",0);
		 cameraAvailable = AppState.getInstance().isCameraReady(cameraIndex);

		 // The default of -1 marks a missing extra and is rejected just below.
		 int cameraId = intent.getIntExtra("cameraNID",-1);
		 if (cameraId < 0) {
			 MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",1);
			 return;
		 }
		 camera = Camera.loadById(cameraId);
		 if (camera == null) {

			 MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",1);
			 return;
		 }

		 //if the camera's slot has a local stream, connect through it
		 AppState ga = AppState.getInstance();
		 // The first non-null slot whose dipsId equals the camera's wins; idx stays -1 when none
		 // matches.
		 int idx = -1;
		 for (int i=0;i<ga.cameras.length;i++) {
			 if (ga.cameras[i] == null)
				 continue;
			 if (camera.dipsId.equals(ga.cameras[i].dipsId)) {
				 idx = i;
				 break;
			 }
		 } //idx set, find a match in the app state
		 if (idx !=-1) {
			 // Only a matched slot that is not a direct connection (directConn other than 1), is
			 // active and has a stream gets rerouted; the camera then talks to the loopback
			 // address on that stream's port.
			 if (ga.getSlot(idx).directConn !=1) {
				 if (ga.isSlotActive(idx)) {
					 RequestServer rs = ga.getStream(idx);
					 if (rs != null) {
						 camera.customHostSet = true;
						 camera.setHost("127.0.0.1");
						 camera.setPort(rs.port);
						 // Both timeouts are set on the camera's request task, so every later
						 // request through it uses them.
						 camera.getRequestTask().setConnectTimeout(5000);
						 camera.getRequestTask().setReadTimeout(35000);
					 }
				 }
			 }
		 }
			 
		//========================************************************
		 userIdKey = "Storelay.userID";
		 authReqKey = "Storelay.authReqStr";
		 recordingKey = "Storelay.recording";
		 cleanupPercentKey = "Storelay.cleanupPercent";
		 authRequest = Camera.getStorelayGroup();
		 accountInfo = Camera.getStorelayCleanupGroup();
		 // The keys are static and persist across activity instances, so the Storelay defaults are
		 // reassigned above on every onCreate; a nonzero model code then moves all four keys and
		 // both groups to the Google set.
		 if (ga.getModelCode(idx) != 0) {
			 userIdKey = "Google.UserID"; //replace the values
			 authReqKey = "Google.RefreshToken";
			 recordingKey = "Google.Enabled";
			 cleanupPercentKey = "Google.CleanupPercent";
			 authRequest = Camera.getGoogleGroup();
			 accountInfo = Camera.getGoogleCleanupGroup();
		 }
		 //========================************************************

		 Properties sys_props = camera.loadSysProps();
		 // A camera with no system properties is treated like a missing camera; the error is also
		 // logged.
		 if (sys_props == null) {
			 MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",1);
			 Log.e("zzz_configcloud" , "cfg_cld_rec: ERR: null sys_props");
			 return;
		 }
		  
		 usedBytesText = (TextView) findViewById(getResources().getIdentifier("usedByteTxt", "id", getPackageName()));
		 totalBytesText = (TextView) findViewById(getResources().getIdentifier("totalByteTxt", "id", getPackageName()));
		 usedRateText = (TextView) findViewById(getResources().getIdentifier("usedRateTxt", "id", getPackageName()));
		 statusText = (TextView) findViewById(getResources().getIdentifier("status", "id", getPackageName()));

		 recordCheck = (CheckBox) findViewById(getResources().getIdentifier("cloudRecChk", "id", getPackageName()));
		 userLabel = (TextView) findViewById(getResources().getIdentifier("cloudUserLbl", "id", getPackageName()));

		 // This local shadows the userId field, which stays null until request code 1 returns an
		 // account name. It reads the key chosen in userIdKey above.
		 String userId = sys_props.getProperty(userIdKey) ;
		 // Properties.getProperty returns null when the chosen key is absent, so null is passed to
		 // showText in that case.
		 MessageUtil.showText(userId);

		 changeAccountButton = (Button) findViewById(getResources().getIdentifier("chgCloudAccBtn", "id", getPackageName()));
		 changeAccountButton.setOnClickListener(changeAccountListener);

		 recModeGroup = (RadioGroup) findViewById(getResources().getIdentifier("recModeRdoGrp", "id", getPackageName()));

		 autoCleanupCheck = (CheckBox) findViewById(getResources().getIdentifier("autoCleanupChk", "id", getPackageName()));
		 cleanupDayInput = (EditText) findViewById(getResources().getIdentifier("cleanupDayTxt", "id", getPackageName()));
		 cleanupPercentInput = (EditText) findViewById(getResources().getIdentifier("cleanupPercentTxt", "id", getPackageName()));

		 findViewById(getResources().getIdentifier("schdBtn", "id", getPackageName())).setOnClickListener(scheduleListener);
		
		    // Order matters: saveSettings treats position 0 as HD (1280x1024) and any other
		    // position as 640x480.
		    String[] profiles = new String[2];
		    profiles[0] = "H264 1280x1024";
		    profiles[1] = "H264 640x480";
		    for (int i=0;i<1;i++) {
		    	String val = sys_props.getProperty(String.format("Image.I0.Appearance%d.Resolution",i+1));
		    	if (val!=null) {
		    		//TODO check resolution to determine the chosen index
		    		val.equals("1280x1024");
		    	}
		    }

		    profileSpinner = (Spinner) findViewById(getResources().getIdentifier("videoProfileSel", "id", getPackageName()));
		    ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, profiles);
		    adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    profileSpinner.setAdapter(adp1);
		    profileSpinner.setOnItemSelectedListener(profileSelectedListener);

		    saveButton = (Button) findViewById(getResources().getIdentifier("saveBtn", "id", getPackageName()));
		    saveButton.setOnClickListener(saveListener);
		      
		    // The usage fetch runs without the dialog; startSaveTask shows the progress dialog
		    // before it starts its thread.
		    refreshUsage();
		    attempts = 0;
		    startSaveTask();

	  }
	  //=========================================================
	  @Override
	  public void onDestroy() {
		  super.onDestroy();
		  // A dialog still showing when the activity is destroyed would leak its window, so it is
		  // dismissed first; the camera's request task is then released and the field nulled, so
		  // getCamera returns null afterwards.
		  if (progressDialog != null && progressDialog.isShowing())
			  progressDialog.dismiss();
		  if (camera != null)
			  camera.releaseRequestTask();
		  camera = null;
	  }
	//=========================================================
	    @Override
	    public void onResume() {
	    	super.onResume();
	        if(AppState.getInstance().appContext==null){
	      	  AppState.getInstance();
	      	  AppState.init(this);
	        }
	        AppState.getInstance().setUiContext(this);
	    }
	    //=========================================================
		@Override
		protected void onActivityResult(int reqCode, int resCode, Intent data) {
			// Request code 1 is an account pick that carries the account name; code 2 reuses the
			// stored userId. Any result other than RESULT_OK, and any other code, does nothing.
			switch (reqCode) {
				case 1:
					if (resCode != Activity.RESULT_OK)
						break; //invalid response.
					// Kept in the field so that a later request code 2 authorises the same
					// account.
					userId = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
					Log.d("zzz_configcloud", "userID=" + userId);
					startCameraTask(userId);
					break;

				case 2:
					if (resCode != Activity.RESULT_OK)
						break;
					startCameraTask(userId);
					break;
			}
		}

		/**
		 * Returns -1 and shows an error when there is no camera; otherwise returns 0 as soon as
		 * the auth thread starts, without waiting for its outcome.
		 */
		private int startCameraTask(String user) {
			if (camera == null) {

				MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",1);
				return -1;
			}
			CloudAuthThread aacct = new CloudAuthThread(ConfigCloudAAO.this,user);
			aacct.start();
			return 0;
		}
		//=========================================================
		public static int showUserNotice(final ConfigCloudAAO activity, final String msg, final String regid) {
			// Posting to the main looper lets background threads have the account views updated on
			// the UI thread.
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new ConfigCloudAccountVisibilityTask(activity, msg, regid));
			return 0;
		}

		//================================================================
		private void showProgress() {
			// The dialog and its cancel and dismiss listeners are created once and reused; the
			// message is set again on each show.
			if (this.progressDialog == null) {

				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.progressDialog.setOnCancelListener(new ConfigCloudCancelListener(ConfigCloudAAO.this));
				this.progressDialog.setOnDismissListener(new ConfigCloudDismissListener(ConfigCloudAAO.this) );
			}
			this.progressDialog.setMessage(getString(getResources().getIdentifier("Proceeding", "string", getPackageName())));
			this.progressDialog.show();
		}
		//=========================================================
		private void startSaveTask() {
			showProgress();
			Thread th = new Thread(new TokenRequestRunnable(ConfigCloudAAO.this));
			th.start();
		}
		//=========================================================
		private void refreshUsage() {
			Thread th = new Thread(new ConfigCloudFetchTask(ConfigCloudAAO.this));
			th.start();
		}
		  
		//=========================================================
		final int saveSettings() {
			if (camera == null) {

				return -1;
			}
			Properties sys_props = camera.loadSysProps();
			
			String recVal = recordCheck.isChecked() ?"1":"0";
			// Only the recording flag and the cleanup percent use the keys chosen in onCreate;
			// recMode, autoCleanup and cleanupDay are always written under Storelay names.
			sys_props.setProperty(recordingKey, recVal);
			
			
			// With no radio button checked, getCheckedRadioButtonId returns -1, which never equals
			// the event radio's id, so the mode is written as "0".
			int recMode = recModeGroup.getCheckedRadioButtonId();
			int modeVal = getResources().getIdentifier("recModeEvtRdo", "id", getPackageName());
			if (recMode == modeVal) {
				sys_props.setProperty("Storelay.recMode", "1");
			} else {
				sys_props.setProperty("Storelay.recMode", "0");
			}

			String cleanupVal = autoCleanupCheck.isChecked() ?"1":"0";
			sys_props.setProperty("Storelay.autoCleanup", cleanupVal);

			String cleanupVal2 = cleanupDayInput.getText().toString();
			// Integer.parseInt throws on empty or non-numeric text, so "" or "abc" stores 7; the
			// value is not range-checked, so "-3" stores -3.
			int cn = 7;
			try {
				cn = Integer.parseInt(cleanupVal2);
			} catch (Exception e) {
				//just use 7  
			}
			sys_props.setProperty("Storelay.cleanupDay", String.valueOf(cn));
			
			String cleanupVal3 = cleanupPercentInput.getText().toString();
			// Same fallback for the percent: "80" stores 80 and an empty field stores 95.
			cn = 95;
			try {
				cn = Integer.parseInt(cleanupVal3);
			} catch (Exception e) {
				//just use default.
			}
			sys_props.setProperty(cleanupPercentKey, String.valueOf(cn));

			// A spinner with no selection reports -1, which is clamped to 0 and so counts as HD.
			// Position 0 writes 1280x1024 at bitrate 600; position 1 writes 640x480 at 384.
			int selectedIdx = profileSpinner.getSelectedItemPosition();
			if (selectedIdx < 0)
				selectedIdx = 0;
			boolean isHD = false;
			if (selectedIdx == 0) {
				isHD = true;
			}

			sys_props.setProperty("Image.I0.Appearance1.Resolution", isHD ?"1280x1024":"640x480");
			sys_props.setProperty("Image.I0.Appearance1.Compression", isHD ?"90":"90");
			sys_props.setProperty("Image.I0.RateControl1.MaxTargetBitrate", isHD ?"600":"384");
			
			camera.saveSysProps();

			return 0;
		}
		 
		/**
		 * Runs QuotaFetchRunnable on a new thread and returns at once.
		 */
		public static void fetchCloudUser(ConfigCloudAAO activity) {
			Thread th = new Thread(new QuotaFetchRunnable(activity));
			th.start();
		}
		//=====================================================
		public static String getUserId(ConfigCloudAAO activity) {
			return activity.userId;
		}

	
	/**
	 * Posts the account-state update to the main looper and always returns 0.
	 */
	public static int showUserText(final ConfigCloudAAO activity,final String msg) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new ConfigCloudAccountStateTask(activity,msg) );
		return 0;
	}

	//===========================================
	public static TextView getUsedRateText(ConfigCloudAAO activity) {
		return activity.usedRateText;
	}

	/**
	 * Zeroes attempts whatever value is passed in, and returns 0.
	 */
	public static int resetAttempts(ConfigCloudAAO activity, int value) {
		activity.attempts = 0;
		return 0;
	}

	/**
	 * Lets helpers start the auth thread; it passes on startCameraTask's -1 or 0.
	 */
	public static int requestCloudAuth(ConfigCloudAAO activity, String user) {
		return activity.startCameraTask(user);
	}

	public static TextView getStatusText(ConfigCloudAAO activity) {
		return activity.statusText;
	}

	/**
	 * The static key getters return the set chosen by the most recent onCreate, shared by every
	 * instance.
	 */
	public static String getUserIdKey() {
		return userIdKey;
	}

	/**
	 * Each setter below stores its argument in the activity and returns it unchanged.
	 */
	public static boolean setRecordingEnabled(ConfigCloudAAO activity, boolean enabled) {
		activity.recordingEnabled = enabled;
		return enabled;
	}

	public static String getAuthReqKey() {
		return authReqKey;
	}

	public static String setCloudUser(ConfigCloudAAO activity, String user) {
		activity.cloudUser = user;
		return user;
	}

	public static boolean setCloudReady(ConfigCloudAAO activity, boolean ready) {
		activity.cloudReady = ready;
		return ready;
	}

	public static RequestCameraTask.Callback getCloudCallback(ConfigCloudAAO activity) {
		return activity.cloudCallback;
	}

	public static String getCleanupPercentKey() {
		return cleanupPercentKey;
	}

	public static String getRecordingKey() {
		return recordingKey;
	}

	public static Camera getCamera(ConfigCloudAAO activity) {
		return activity.camera;
	}

	public static String setPendingUser(ConfigCloudAAO activity, String user) {
		activity.pendingUser = user;
		return user;
	}

	public static String getPendingUser(ConfigCloudAAO activity) {
		return activity.pendingUser;
	}

	public static int getCameraIndex(ConfigCloudAAO activity) {
		return activity.cameraIndex;
	}

	public static boolean isCameraAvailable(ConfigCloudAAO activity) {
		return activity.cameraAvailable;
	}

	public static String getAccountInfo(ConfigCloudAAO activity) {
		return activity.accountInfo;
	}

	public static EditText getCleanupPercentInput(ConfigCloudAAO activity) {
		return activity.cleanupPercentInput;
	}

	public static int getAttempts(ConfigCloudAAO activity) {
		return activity.attempts;
	}

	// returns the count before incrementing
	public static int incrementAttempts(ConfigCloudAAO activity) {
		return activity.attempts++;
	}

	public static void runUsageRefresh(ConfigCloudAAO activity) {
		activity.refreshUsage();
	}

	public static ToggleButton getEnableSwitch(ConfigCloudAAO activity) {
		return activity.enableSwitch;
	}

	public static TextView getUserLabel(ConfigCloudAAO activity) {
		return activity.userLabel;
	}

	public static Button getChangeAccountButton(ConfigCloudAAO activity) {
		return activity.changeAccountButton;
	}

	public static ProgressDialog getProgressDialog(ConfigCloudAAO activity) {
		return activity.progressDialog;
	}

	public static boolean isCloudReady(ConfigCloudAAO activity) {
		return activity.cloudReady;
	}

	public static boolean isRecordingEnabled(ConfigCloudAAO activity) {
		return activity.recordingEnabled;
	}

	public static void showProgressDialog(ConfigCloudAAO activity) {
		activity.showProgress();
	}

	public static String getAuthRequest(ConfigCloudAAO activity) {
		return activity.authRequest;
	}

	public static void runSaveTask(ConfigCloudAAO activity) {
		activity.startSaveTask();
	}

	public static String getCloudUser(ConfigCloudAAO activity) {
		return activity.cloudUser;
	}

	public static TextView getUsedBytesText(ConfigCloudAAO activity) {
		return activity.usedBytesText;
	}

	public static TextView getTotalBytesText(ConfigCloudAAO activity) {
		return activity.totalBytesText;
	}
	
}
