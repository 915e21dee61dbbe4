/*
 * Shows the Wi-Fi setup screen for one camera and sends the chosen access point's settings to the
 * camera over HTTP. onCreate loads the camera record and, for a camera reached through an active
 * non-direct slot, points it at a local port. It then starts a config.cgi list request and,
 * through a simulated tap on the manager button, an access-point scan. onClick handles the scan,
 * confirm and cancel buttons, and sendWifiConfig builds the update URL. Each request gets a fresh
 * HttpCgiTask and CommandResponseHandler; onPause cancels the tasks still held in the two fields.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.CommandResponseHandler;
import unnamed.DialogDismissListener3;
import unnamed.HttpCgiTask;
import unnamed.PasswordVisibilityListener3;
import unnamed.RequestServer;
import unnamed.SwipeBackGestureListener;
import unnamed.WifiItemClickListener;
import unnamed.WifiListAdapter;
import unnamed.WifiSaveClickListener;

public class SettingWifiActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private int cameraId = 0;
	
	private String cameraName = "";
	public EditText passwordEdit;
	public View pwdView;
	private Button okButton ;
	private ImageView dropImage;
	private Button cancelButton;
	private Button managerButton;
	private CheckBox showPwdCheckBox;
	private TextView nameView;
	private TextView promptView;
	private TextView settingTitleView;
	private GestureDetector gestureDetector;
	
	private Camera camera = new Camera();
	private HttpCgiTask apInfoRequest = new HttpCgiTask(0);
	private HttpCgiTask configRequest = new HttpCgiTask(0);
	private CommandResponseHandler responseListener = new CommandResponseHandler(this);
	public WifiListAdapter adapter = null;
	public ListView listView = null;
	
	private ProgressDialog progressDialog;
	
	public TextView apNameView;
	private ArrayList apList = new ArrayList();;
	public String selectedSsid = null;
	public String selectedBssid = null;
	public String securityType = null;
	public String selectedEncryption = null;
	
	private View.OnClickListener clickListener = new WifiItemClickListener(this);
	
	/**
	 * The static accessors below take the activity as an argument and return one of its fields
	 * unchanged, giving code outside the class read access to the selection, the views, the dialog
	 * and the AP list.
	 */
	public static EditText getPasswordEdit(SettingWifiActivity activity) {
		return activity.passwordEdit;
	}
	
	/**
	 * Shows a spinner dialog, then builds a config.cgi update URL from the given values and the
	 * branch picked by activity.securityType. The four values are Uri-encoded first, so spaces or
	 * ampersands in an SSID or key stay inside their query parameter. Only the WPA branch sends
	 * the encryption value.
	 */
	public static void sendWifiConfig(SettingWifiActivity activity, String bssid, String ssid, String key, String encryption) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setMessage(activity.getString(activity.getResources().getIdentifier("setting_wifi", "string", activity.getPackageName())));
		activity.progressDialog.show();
		
		StringBuffer url = null;
		ssid = Uri.encode(ssid);
		bssid = Uri.encode(bssid);
		key = Uri.encode(key);
		encryption = Uri.encode(encryption);
		// Branches are tested in order with substring matches, so a type containing both "WEP" and
		// "WPA" takes the WEP branch.
		if (activity.securityType.indexOf("open") != -1) {
			url = new StringBuffer("http://").append(activity.camera.host).append(":").append(Integer.toString(activity.camera.port))
					.append("/config.cgi?action=update&Network.Wireless.ESSID=").append(ssid)
					.append("&Network.Wireless.BSSID=").append(bssid)
					.append("&Network.Wireless.SecurityMode=none&Network.Wireless.W0.Key=").append(key);
		} else if (activity.securityType.indexOf("WEP") != -1) {
			// keys of 5 or 13 characters are sent as ASCII, any other length as a manual key
			int keyLength = Uri.decode(key).length();
			if (keyLength != 5 && keyLength != 13) {
				url = new StringBuffer("http://").append(activity.camera.host).append(":").append(Integer.toString(activity.camera.port))
						.append("/config.cgi?action=update&Network.Wireless.ESSID=").append(ssid)
						.append("&Network.Wireless.BSSID=").append(bssid)
						.append("&Network.Wireless.WEP.GenerationMethod=manual&Network.Wireless.SecurityMode=wep")
						.append("&Network.Wireless.W0.Key=").append(key);
			} else {
				url = new StringBuffer("http://").append(activity.camera.host).append(":").append(Integer.toString(activity.camera.port))
						.append("/config.cgi?action=update&Network.Wireless.ESSID=").append(ssid)
						.append("&Network.Wireless.BSSID=").append(bssid)
						.append("&Network.Wireless.WEP.GenerationMethod=ASCII&Network.Wireless.SecurityMode=wep")
						.append("&Network.Wireless.W0.Key=").append(key);
			}
		} else if (activity.securityType.indexOf("WPA") != -1) {
			url = new StringBuffer("http://").append(activity.camera.host).append(":").append(Integer.toString(activity.camera.port))
					.append("/config.cgi?action=update&Network.Wireless.ESSID=").append(ssid)
					.append("&Network.Wireless.BSSID=").append(bssid)
					.append("&Network.Wireless.SecurityMode=wpa-psk&Network.Wireless.W0.Key=").append(key)
					.append("&Network.Wireless.W0.SecurityMode=").append(encryption);
		}
		String cgiUrl = url.toString();
		// A new task and handler are created for every send rather than reusing the ones from
		// onCreate. Mode 1 is used here, against 0 for the AP scan and 2 for the initial list
		// request.
		activity.configRequest = new HttpCgiTask(0);
		activity.responseListener = new CommandResponseHandler(activity);
		activity.configRequest.handler = activity.responseListener;
		activity.configRequest.camera = activity.camera;
		activity.configRequest.setCredentials3(activity.camera.username, activity.camera.password);
		activity.configRequest.cgiUrl = cgiUrl;
		activity.configRequest.mode = 1;
		activity.configRequest.begin();
	}
	
	public static String getSelectedBssid(SettingWifiActivity activity) {
		return activity.selectedBssid;
	}
	
	public static String getSelectedSsid(SettingWifiActivity activity) {
		return activity.selectedSsid;
	}
	
	public static String getSelectedEncryption(SettingWifiActivity activity) {
		return activity.selectedEncryption;
	}
	
	public static ProgressDialog getProgressDialog(SettingWifiActivity activity) {
		return activity.progressDialog;
	}
	
	public static ArrayList getApList(SettingWifiActivity activity) {
		return activity.apList;
	}
	
	public static TextView getNameView(SettingWifiActivity activity) {
		return activity.nameView;
	}
	
	public static TextView getPromptView(SettingWifiActivity activity) {
		return activity.promptView;
	}
	
	public static View.OnClickListener getItemClickListener(SettingWifiActivity activity) {
		return activity.clickListener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
    {
    	// Every touch goes to the gesture detector before normal dispatch, so swipes are seen even
    	// over child views that consume the touch; the detector's result is ignored and dispatch
    	// continues as usual.
    	gestureDetector.onTouchEvent(ev);	  
       return super.dispatchTouchEvent(ev);        
    }
	
	@Override
	public void onClick(View v) {
		// View ids are looked up by name at run time, matching how the layout itself is loaded, so
		// each branch compares against a freshly resolved id.
		if (v.getId() == getResources().getIdentifier("wifi_cancel", "id", getPackageName())) {
			finish();
		} else if (v.getId() == getResources().getIdentifier("wifi_btn_manger", "id", getPackageName())) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(getString(getResources().getIdentifier("search_wifi", "string", getPackageName())));
				progressDialog.show();
				
				// Entries from any earlier scan are cleared before the new ap_info request is
				// sent.
				apList.clear();
				
				StringBuffer url = new StringBuffer("http://").append(camera.host).append(":").append(Integer.toString(camera.port)).append("/test.cgi?action=ap_info");
				apInfoRequest = new HttpCgiTask(0);
				responseListener = new CommandResponseHandler(this);
				apInfoRequest.handler = responseListener;
				apInfoRequest.camera = camera;
				apInfoRequest.setCredentials3(camera.username, camera.password);
				apInfoRequest.cgiUrl = url.toString();				
				apInfoRequest.mode = 0;
				apInfoRequest.begin(); 
		} else if (v.getId() == getResources().getIdentifier("wifi_ok", "id", getPackageName())) {	
			// Confirmation is offered only once an AP has been chosen. The message is the
			// localized prompt followed by the SSID and "?". The positive button goes to
			// WifiSaveClickListener and the negative one to DialogDismissListener3.
			if (selectedSsid != null) {
				AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(this);
			    dialogBuilder2.setMessage(this.getString(getResources().getIdentifier("wifi_set_comfirm", "string", getPackageName())) + selectedSsid + "?");
			    dialogBuilder2.setPositiveButton(getResources().getIdentifier("OK", "string", getPackageName()), new WifiSaveClickListener(this))
		                .setNegativeButton(getResources().getIdentifier("Cancel", "string", getPackageName()), new DialogDismissListener3(this)).create().show();
		    } else {
				Toast.makeText(this, "You haven't select any AP", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == getResources().getIdentifier("wifi_edit_pwd", "id", getPackageName())) {
			
			apNameView.setSelected(true);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        Intent i = getIntent();
        cameraName = i.getStringExtra("camname");
        // A missing camera id defaults to 1.
        cameraId = i.getIntExtra("cameraNID", 1);
        i.getIntExtra("groupNID", 1);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(getResources().getIdentifier("settingwifi", "layout", getPackageName()));
        Camera.startSync();
        this.camera = Camera.loadById(cameraId);
        AppState state = AppState.getInstance();
        // Stays -1 when no non-null camera has this id, and then the local-port rerouting below is
        // skipped.
        int index = -1;
        // linear search for the slot holding this camera
        for (int ii = 0; ii < state.cameras.length; ii++) {
            Camera c = state.cameras[ii];
            if (c == null) continue;
            if (c.nid == cameraId) {
                index = ii;
                break;
            }
        }
        if (index != -1 && state.getSlot(index).directConn != 1 && state.isSlotActive(index)) {
            RequestServer server = state.getStream(index);
            if (server != null){
                camera.customHostSet = true;
                camera.setHost("127.0.0.1");
                camera.setPort(server.port);
            }
        }
        
        dropImage = (ImageView) this.findViewById(getResources().getIdentifier("wifi_img_drop", "id", getPackageName()));
        okButton = (Button) this.findViewById(getResources().getIdentifier("wifi_ok", "id", getPackageName()));
        cancelButton = (Button) this.findViewById(getResources().getIdentifier("wifi_cancel", "id", getPackageName()));
        showPwdCheckBox = (CheckBox) this.findViewById(getResources().getIdentifier("wifi_cbox_show_pwd", "id", getPackageName()));
        nameView = (TextView) this.findViewById(getResources().getIdentifier("wifi_tv_name", "id", getPackageName()));
        promptView = (TextView) this.findViewById(getResources().getIdentifier("wifi_tv_prompt", "id", getPackageName()));
        passwordEdit = (EditText) this.findViewById(getResources().getIdentifier("wifi_edit_pwd", "id", getPackageName()));
        managerButton =(Button) this.findViewById(getResources().getIdentifier("wifi_btn_manger", "id", getPackageName()));
        pwdView = (View) this.findViewById(getResources().getIdentifier("wifi_pwd_view", "id", getPackageName()));
        this.findViewById(getResources().getIdentifier("wifi_sigalview", "id", getPackageName()));
        settingTitleView = (TextView) this.findViewById(getResources().getIdentifier("tv_camera_setting", "id", getPackageName()));
        
        RelativeLayout titleTop = (RelativeLayout) this.findViewById(getResources().getIdentifier("top", "id", getPackageName()));
		BitmapDrawable titleDrawable = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("top_bg", "drawable", getPackageName())));
		// tile the title bar background
		titleDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		titleDrawable .setDither(true);
		titleTop.setBackgroundDrawable(titleDrawable);
        
        this.listView = (ListView) this.findViewById(getResources().getIdentifier("wifi_listview", "id", getPackageName()));
        apNameView = (TextView) this.findViewById(getResources().getIdentifier("wifi_show_APname", "id", getPackageName()));
        
        dropImage.setOnClickListener(this);
        managerButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        
        showPwdCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener3(this));
        
        DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		
		showPwdCheckBox.measure(0, 0);
		// The checkbox is measured with unspecified constraints (0, 0) so that its natural size is
		// known before layout.
		int checkboxWidth = showPwdCheckBox.getMeasuredWidth();
		int checkboxHeight = showPwdCheckBox.getMeasuredHeight();
		
        // size the AP name view so it leaves room for the checkbox
        apNameView.getLayoutParams();
        // Width is the screen width minus the checkbox width minus 80 px, and height matches the
        // checkbox. For example, 1080 - 120 - 80 gives 880 px.
        RelativeLayout.LayoutParams relaLayoutParams = new RelativeLayout.LayoutParams(screenWidth - checkboxWidth - 80, checkboxHeight);
        apNameView.setLayoutParams(relaLayoutParams);
        
        // Requests the Network.Wireless group of the camera's configuration with mode 2.
        StringBuffer url = new StringBuffer("http://").append(camera.host).append(":").append(Integer.toString(camera.port)).append("/config.cgi?action=list&group=Network.Wireless");
        configRequest = new HttpCgiTask(0);
		responseListener = new CommandResponseHandler(this);
		configRequest.handler = responseListener;
		configRequest.camera = camera;
		configRequest.setCredentials3(camera.username, camera.password);
		configRequest.cgiUrl = url.toString();				
		configRequest.mode = 2;
		configRequest.begin(); 
        
	    adapter = new WifiListAdapter(this);
	    listView.setAdapter(adapter);
		
		// Simulates a tap on the manager button, which runs the scan branch of onClick right away.
		// That branch replaces responseListener again, while configRequest keeps the handler it
		// was given above.
		managerButton.callOnClick();
		settingTitleView.setText(cameraName + " " + getResources().getString(getResources().getIdentifier("setting", "string", getPackageName())));
		
		// The detector uses SwipeBackGestureListener, not this activity's own OnGestureListener
		// methods, which all return false or do nothing.
		gestureDetector = new GestureDetector(new SwipeBackGestureListener(this));
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	protected void onPause() {
		try{
			// Stops whichever requests are still held in the fields. Any exception from cancel is
			// ignored so the transition and super.onPause still run.
			apInfoRequest.cancel();
			configRequest.cancel();
		}catch(Exception e)
		{
			
		}
		// Sets the slide animations used while this screen leaves.
		this.overridePendingTransition(getResources().getIdentifier("in_from_left", "anim", getPackageName()),  getResources().getIdentifier("out_to_right", "anim", getPackageName()));
		super.onPause();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
	
    @Override
    public void overridePendingTransition(int enterAnim , int exitAnim){
    	super.overridePendingTransition(enterAnim, exitAnim);
    }
}
