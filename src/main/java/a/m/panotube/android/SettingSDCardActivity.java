package a.m.panotube.android;

import a.m.angel.android.Camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import unnamed.AppState;
import unnamed.HttpCgiTask;
import unnamed.RequestServer;
import unnamed.SDCardConfirmListener;
import unnamed.SDCardDismissListener;
import unnamed.SdCardFlingListener;
import unnamed.SdCardHandler;

/**
 * The activity is its own click and checked-change listener, so the single onClick dispatches on
 * view id for the back, OK and format buttons, the disk button, and the two buttons inside the
 * disk popup.
 */
public class SettingSDCardActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private PopupWindow popupWindow ;
	private GestureDetector gestureDetector;
	private Button backButton = null;
	private Button okButton = null;
	private Button formatButton = null;
	private CheckBox coverageCheckBox = null;
	private CheckBox recordTimeCheckBox = null;
	private ProgressDialog progressDialog = null;
	private TextView stateText = null;
	private TextView totalText = null;
	private TextView remainText = null;
	/**
	 * Placeholder until onCreate replaces it with the record loaded by cameraNid; every URL and
	 * credential below is read from it.
	 */
	private Camera camera = new Camera();
	private int cameraNid = 0;
	private RelativeLayout continuousLayout = null;
	/**
	 * Holds the latest config or format request; onClick and formatSdCard reassign it, so onPause
	 * cancels only the most recent one.
	 */
	private HttpCgiTask configTask = null;
	private HttpCgiTask listTask = null;
	/**
	 * Reassigned with a fresh SdCardHandler on each OK press and format, while configListener is
	 * set only in onCreate.
	 */
	private SdCardHandler listListener = null;
	private SdCardHandler configListener = null;
	private ImageButton diskDownButton = null;
	private EditText recordingEdit = null;
    
	/**
	 * recordPath is the value OK sends as the record path; choosing SD or Samba in the popup sets
	 * it to that prefix followed by recordSuffix, all filled in through the static setters below.
	 */
	private String recordSuffix = null;
	private String recordPath = null;
	private String sdPathPrefix = null;
	private String sambaPathPrefix = null;
	/**
	 * Both flags are reset to false in onCreate before the requests start, and markListLoaded and
	 * markBusy only ever set them to true.
	 */
	private boolean listLoaded = false;
	private boolean busy = false;
	private int cameraIndex=0;
	/**
	 * True when AppState reports the camera at cameraIndex as ready, which switches every request
	 * to the local stream port.
	 */
	private boolean isRemote=false;

	/**
	 * Static accessors taking the activity as first argument let code holding it, such as the
	 * handlers built with this, read and write its private fields.
	 */
	public static ProgressDialog getProgressDialog(SettingSDCardActivity p) {
		return p.progressDialog;
	}

	/**
	 * Parses the response text as an XML DOM; the activity argument plays no part, and null comes
	 * back when parsing fails.
	 */
	public static Document parseResponse(SettingSDCardActivity p, String myBuffer) {
		return parseXml(myBuffer);
	}

	/**
	 * Builds a new factory and builder per call, and logs and returns null on configuration, SAX
	 * or IO errors instead of throwing.
	 */
	private static Document parseXml(String s) {
		Document doc = null;
		DocumentBuilderFactory db = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder db2 = db.newDocumentBuilder();
			InputSource is = new InputSource();
			// A StringReader makes the parser read the already-decoded string as characters, so no
			// byte encoding is involved.
			is.setCharacterStream(new StringReader(s));
			doc = db2.parse(is); 
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
			return null;
        }
        
        return doc;
    }

    public static boolean markListLoaded(SettingSDCardActivity p, boolean b) {
		return p.listLoaded = true;
    }

    /**
     * Integer division by 1024 truncates, so "2048" gives "2" and "2047" gives "1"; a non-numeric
     * or empty attribute makes parseInt throw NumberFormatException.
     */
    public static String toMegabytes(SettingSDCardActivity p, String attr) {
		int size = Integer.parseInt(attr);
		return String.valueOf(size / 1024);
	}

	public static boolean isBusy(SettingSDCardActivity p) {
		return p.busy;
	}

	public static boolean markBusy(SettingSDCardActivity p, boolean b) {
		return p.busy = true;
	}

	public static TextView getTotalText(SettingSDCardActivity p) {
		return p.totalText;
	}

	public static String setSdPathPrefix(SettingSDCardActivity p, String s) {
		return p.sdPathPrefix = s;
	}

	public static TextView getRemainText(SettingSDCardActivity p) {
		return p.remainText;
	}

	public static String setSambaPathPrefix(SettingSDCardActivity p, String s) {
		return p.sambaPathPrefix = s;
	}

	public static TextView getStateText(SettingSDCardActivity p) {
		return p.stateText;
	}

	public static String setRecordPath(SettingSDCardActivity p, String s) {
		return p.recordPath = s;
	}

	public static Button getFormatButton(SettingSDCardActivity p) {
		return p.formatButton;
	}

	public static String setRecordSuffix(SettingSDCardActivity p, String s) {
		return p.recordSuffix = s;
	}

	public static boolean isListLoaded(SettingSDCardActivity p) {
		return p.listLoaded;
	}

	public static CheckBox getRecordTimeCheckBox(SettingSDCardActivity p) {
		return p.recordTimeCheckBox;
	}

	public static String getSdPathPrefix(SettingSDCardActivity p) {
		return p.sdPathPrefix;
	}

	public static String getRecordPath(SettingSDCardActivity p) {
		return p.recordPath;
	}

	public static EditText getRecordingEdit(SettingSDCardActivity p) {
		return p.recordingEdit;
	}

	public static String getSambaPathPrefix(SettingSDCardActivity p) {
		return p.sambaPathPrefix;
	}

	/**
	 * Shows a spinner, then starts a format request for the SD disk on configTask with mode 3, the
	 * only mode the shown code uses for formatting.
	 */
	public static void formatSdCard(SettingSDCardActivity p) {
		String host;
		int port;

		// Replaces the activity's dialog reference, so onDestroy dismisses this spinner if it is
		// still showing.
		p.progressDialog = new ProgressDialog(p);
		p.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		p.progressDialog.setMessage(p.getString(p.getResources().getIdentifier("formating_SD", "string", p.getPackageName())));
		p.progressDialog.show();

		host = p.camera.host;
		port = p.camera.port;
		if (p.isRemote) {
			RequestServer stream = AppState.getInstance().getStream(p.cameraIndex);
			host = "127.0.0.1";
			port = stream.port;
		}
		final String url = new StringBuffer("http://")
			.append(host)
			.append(":")
			.append(Integer.toString(port)).append("/format.cgi?diskid=SD_DISK")
			.toString();

		// configTask and listListener are overwritten here, so a pending config request is no
		// longer reachable for onPause to cancel.
		p.configTask = new HttpCgiTask(0);
		p.listListener = new SdCardHandler(p);
		p.configTask.handler = p.listListener;
		p.configTask.camera= p.camera;
		p.configTask.setCredentials3(p.camera.username, p.camera.password);
		p.configTask.cgiUrl = url;
		p.configTask.mode = 3;
		p.configTask.begin();
	}

	/**
	 * Feeds every touch to the gesture detector first, then dispatches normally; the detector's
	 * answer is ignored, so views still get every event.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {  
		gestureDetector.onTouchEvent(ev);
		boolean flag = super.dispatchTouchEvent(ev);
		return flag;
	}
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public void onLongPress(MotionEvent e) {
	}
	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void overridePendingTransition (int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * Any change on either the coverage or record-time checkbox hides the continuous-recording
	 * layout; the new checked state is not consulted.
	 */
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		this.continuousLayout.setVisibility(View.GONE);  
	}

	/**
	 * Resource ids are looked up by name with getIdentifier on every click, so each branch
	 * compares against the id of the named resource in this package.
	 */
	public void onClick(View view) {
		if (view.getId() == getResources().getIdentifier("back", "id", getPackageName()))
			finish();
		else if (view.getId() == getResources().getIdentifier("ok", "id", getPackageName())) {
			// A new spinner is shown for the update; the SdCardHandler set up below receives this
			// activity.
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setMessage(getString(getResources().getIdentifier("set_SDcard", "string", getPackageName())));
			this.progressDialog.show();
			// Clears busy before the update; isBusy and markBusy let the handler side read and set
			// it.
			busy = false;

			// The checkbox maps to "yes" or "no", e.g. checked gives
			// ContinuousRecording.Enabled=yes in the query.
			final String rec_en = (this.recordTimeCheckBox.isChecked() ? "yes" : "no");
			String host;
			int port;
			host = this.camera.host;
			port = this.camera.port;
			if (isRemote) {
				RequestServer stream = AppState.getInstance().getStream(cameraIndex);
				host = "127.0.0.1";
				port = stream.port;
			}
			// recordPath is appended to the query string as it stands, so it is whatever the popup
			// or the setRecordPath setter last stored.
			final String url = new StringBuffer("http://")
				.append(host)
				.append(":")
				.append(Integer.toString(port)).append("/config.cgi?action=update&")
				.append("ContinuousRecording.Enabled=").append(rec_en).append("&")
				.append("ContinuousRecording.C1.RecordPath=").append(this.recordPath)
				.toString();
			Log.d("zzz", "sd_set: url="+url);
			this.configTask = new HttpCgiTask(0);
			this.listListener = new SdCardHandler(this);
			this.configTask.handler = this.listListener;
			this.configTask.camera = this.camera;
			this.configTask.setCredentials3(this.camera.username, this.camera.password);
			this.configTask.cgiUrl = url;
			// Mode 2 tags this as the config update; onCreate uses 0 for the disk list and 1 for
			// the config read, and formatSdCard uses 3.
			this.configTask.mode = 2; 
			this.configTask.begin();
		}
		else if(view.getId() == getResources().getIdentifier("btn_format", "id", getPackageName())) {
			Dialog dialog;
			// The positive and negative listeners both receive this activity, and the message and
			// button labels are passed as string resource ids.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getIdentifier("sdcard_formatsd", "string", getPackageName()));
			builder.setPositiveButton(getResources().getIdentifier("OK", "string", getPackageName()), new SDCardConfirmListener(this))
			.setNegativeButton(getResources().getIdentifier("Cancel", "string", getPackageName()), new SDCardDismissListener(this));
			dialog = builder.create();
			dialog.show();
		}
		else if(view.getId() == getResources().getIdentifier("SD_img_disk_down", "id", getPackageName())) {
			// Show the pop-up window if it isn't visible already.
			if (this.popupWindow == null || (this.popupWindow != null && !this.popupWindow.isShowing())) {
				LayoutInflater inflater = LayoutInflater.from(this);
				LinearLayout layout = (LinearLayout)inflater.inflate(getResources().getIdentifier("settingsd_disk_popwindow", "layout", getPackageName()), null);
				Button btn1 = (Button)layout.findViewById(getResources().getIdentifier("recording_sd", "id", getPackageName()));
				Button btn2 = (Button)layout.findViewById(getResources().getIdentifier("recording_samba", "id", getPackageName()));
				btn1.setOnClickListener(this);
				btn2.setOnClickListener(this);
				// A new popup is inflated each time it opens, with both buttons routed back into
				// onClick, and it is shown under the disk button shifted 75 pixels left.
				this.popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				this.popupWindow.showAsDropDown(this.diskDownButton, -75, 0);	
			}
		}
		else if(view.getId() == getResources().getIdentifier("recording_sd", "id", getPackageName())) {
			// Only updates the local record path and the field label; nothing is sent to the
			// camera until OK is pressed.
			this.recordPath = this.sdPathPrefix + this.recordSuffix;
			this.popupWindow.dismiss();
			this.recordingEdit.setText(getResources().getIdentifier("recording_sd", "string", getPackageName()));
		}
		else if(view.getId() == getResources().getIdentifier("recording_samba", "id", getPackageName())) {
			this.recordPath = this.sambaPathPrefix + this.recordSuffix;
			this.popupWindow.dismiss();
			this.recordingEdit.setText(getResources().getIdentifier("recording_samba", "string", getPackageName()));
		}
	} 

	/**
	 * Reads the camera ids from the intent, wires the views, then starts the disk-list and
	 * config-read requests in that order behind one shared spinner.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String cameraName = intent.getStringExtra("camname");
		this.cameraNid = intent.getIntExtra("cameraNID", 1);
		this.cameraIndex = intent.getIntExtra("cameraIndex",0);
		int groupNID = intent.getIntExtra("groupNID",1);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Decided once here; every later request in this activity reuses the flag.
		this.isRemote = AppState.getInstance().isCameraReady(cameraIndex);
		
		this.setContentView(getResources().getIdentifier("settingsdcard", "layout", getPackageName()));
		// Camera.startSync is called before Camera.loadById, and the loaded record replaces the
		// placeholder from the field initializer.
		Camera.startSync();
		this.camera = Camera.loadById(this.cameraNid);
	
		this.totalText = (TextView)findViewById(getResources().getIdentifier("tv_sd_total", "id", getPackageName()));
		this.remainText= (TextView)findViewById(getResources().getIdentifier("tv_sd_remain", "id", getPackageName())); 
		this.stateText = (TextView)findViewById(getResources().getIdentifier("tv_state", "id", getPackageName()));
		this.formatButton = (Button)findViewById(getResources().getIdentifier("btn_format", "id", getPackageName()));
		this.coverageCheckBox = (CheckBox)findViewById(getResources().getIdentifier("cbx_coverage", "id", getPackageName()));
		findViewById(getResources().getIdentifier("edit_record_length", "id", getPackageName()));
		this.recordTimeCheckBox = (CheckBox)findViewById(getResources().getIdentifier("cbx_record_time", "id", getPackageName()));
		this.backButton=(Button)findViewById(getResources().getIdentifier("back", "id", getPackageName()));
		this.okButton=(Button)findViewById(getResources().getIdentifier("ok", "id", getPackageName()));
		this.continuousLayout=(RelativeLayout)findViewById(getResources().getIdentifier("Relativelayout7", "id", getPackageName()));
		this.diskDownButton= (ImageButton)findViewById(getResources().getIdentifier("SD_img_disk_down", "id", getPackageName()));
		this.recordingEdit = (EditText)findViewById(getResources().getIdentifier("recording_editview", "id", getPackageName()));	
		RelativeLayout relativeLayout=(RelativeLayout)findViewById(getResources().getIdentifier("top", "id", getPackageName()));
        
		// Tile the background of the top bar.
		BitmapDrawable pic = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(),
        getResources().getIdentifier("top_bg", "drawable", getPackageName())));
		pic.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		pic.setDither(true);
		relativeLayout.setBackgroundDrawable(pic);
        
		RelativeLayout layout7 = (RelativeLayout)findViewById(getResources().getIdentifier("RelativelayoutContinueousRec", "id", getPackageName()));
		// The continuous-recording section starts hidden.
		layout7.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		formatButton.setOnClickListener(this);
		this.coverageCheckBox.setOnCheckedChangeListener(this);
		this.recordTimeCheckBox.setOnCheckedChangeListener(this);
		this.diskDownButton.setOnClickListener(this);
        
		// One spinner covers both requests started below; its reference is reachable by the
		// handler through getProgressDialog.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(getString(getResources().getIdentifier("sdcard_getparams", "string", getPackageName())));
		this.progressDialog.show();

		// Reset so the handler can tell through isListLoaded whether the disk-list response has
		// been processed yet.
		this.listLoaded = false;
		String host = this.camera.host;
		int port = this.camera.port;
		if (isRemote) {
			RequestServer stream = AppState.getInstance().getStream(cameraIndex);
			host = "127.0.0.1";
			port = stream.port;
		}
		String url = new StringBuffer("http://")
				.append(host)
				.append(":")
				.append(Integer.toString(port)).append("/list.cgi?diskid=all").toString();
		this.listTask = new HttpCgiTask(0);
		this.listListener = new SdCardHandler(this);
		this.listTask.handler=this.listListener;
		this.listTask.camera = this.camera;
		this.listTask.setCredentials3(this.camera.username, this.camera.password);
		this.listTask.cgiUrl = url;
		// Mode 0 marks the disk-list request for its SdCardHandler.
		this.listTask.mode = 0;		
		this.listTask.begin();

		this.busy = false;
		host = this.camera.host;
		port = this.camera.port;
		if (isRemote) {
			RequestServer stream = AppState.getInstance().getStream(cameraIndex);
			host = "127.0.0.1";
			port = stream.port;
		}
	  
		// Requests four config keys as one comma-separated group list: the recording switch, both
		// storage mount directories and the current record path.
		url = new StringBuffer("http://")
				.append(host)
				.append(":")
				.append(Integer.toString(port)).append("/config.cgi?action=list&group=")
				.append("ContinuousRecording.Enabled,")
				.append("Storage.S0.MountDir,")
				.append("Storage.S1.MountDir,")
				.append("ContinuousRecording.C1.RecordPath")
				.toString();
		this.configTask = new HttpCgiTask(0);
		this.configListener = new SdCardHandler(this);
		this.configTask.handler = this.configListener;
		this.configTask.camera = this.camera;
		this.configTask.setCredentials3(this.camera.username, this.camera.password);
		this.configTask.cgiUrl = url;
		// Mode 1 marks the config read, which goes to a separate SdCardHandler held in
		// configListener.
		this.configTask.mode = 1;		
		this.configTask.begin();
		// The detector forwards gestures to SdCardFlingListener, not to this activity's own
		// gesture methods, and is created only after the requests start.
		this.gestureDetector = new GestureDetector(new SdCardFlingListener(this));
	}

	@Override 
	protected void onDestroy() {
		// Dismissing the dialog and popup here keeps them from outliving the activity's window.
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		if (this.popupWindow != null && this.popupWindow.isShowing())
			this.popupWindow.dismiss();
		super.onDestroy();
	}
	
	@Override 
	protected void onPause() {
		// Cancels both requests on pause; any exception from cancel is swallowed so the transition
		// and super.onPause still run.
		try {
			this.configTask.cancel();
			this.listTask.cancel();
		} catch (Exception e) {
		}
		// Sets the slide animation by resource name each time the activity pauses.
		overridePendingTransition(getResources().getIdentifier("in_from_left", "anim", getPackageName()),
        getResources().getIdentifier("out_to_right", "anim", getPackageName()));
		super.onPause();
	}
}
