package a.m.panotube.android;

import a.m.angel.android.Camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppState;
import unnamed.DateSettingHandler;
import unnamed.DateSettingSwipeListener;
import unnamed.DateSettingTask;
import unnamed.HttpCgiTask;
import unnamed.RequestServer;

/**
 * Time zone screen for one camera: shows the phone's clock, reads the camera's time sync source
 * and GMT offset over config.cgi, and writes them back on OK. Replies reach DateSettingHandler
 * with what = the request mode (1 for the read, 2 for the update).
 */
public class SettingDateActivity extends Activity implements View.OnClickListener {
	/**
	 * The time zone list holds GMT-12 to GMT+13; position = offset + 12.
	 */
	private static final int MIN_OFFSET = -12, MAX_OFFSET = 13;

	private Camera camera = new Camera();
	private int cameraNid = 0;
	private int cameraIndex = 0;
	private String cameraName = "";
	private TextView clockText;
	private TextView statusText;
	private CheckBox ntpCheckBox;
	private Spinner timeZoneSpinner;
	private Button okButton;
	private Button cancelButton;
	private ProgressDialog progressDialog;
	private GestureDetector gestureDetector;
	private HttpCgiTask httpTask = new HttpCgiTask(0);
	private DateSettingHandler dateHandler = new DateSettingHandler(this);

	public Handler clockHandler = new Handler();
	public Runnable timeTick = new DateSettingTask(this);

	public static TextView getStatusText(SettingDateActivity a) {
		return a.statusText;
	}

	public static ProgressDialog getProgressDialog(SettingDateActivity a) {
		return a.progressDialog;
	}

	public static CheckBox getNtpCheckBox(SettingDateActivity a) {
		return a.ntpCheckBox;
	}

	/**
	 * Offsets outside GMT-12..GMT+13 leave the selection as it is.
	 */
	public static void setTimeZoneOffset(SettingDateActivity a, int offset) {
		if (offset >= MIN_OFFSET && offset <= MAX_OFFSET)
			a.timeZoneSpinner.setSelection(offset - MIN_OFFSET);
	}

	public static void refreshClock(SettingDateActivity a) {
		a.clockText.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
	}

	public static void finishDateSetting(SettingDateActivity a) {
		a.finish();
		a.overridePendingTransition(a.getResources().getIdentifier("in_from_left", "anim", a.getPackageName()), a.getResources().getIdentifier("out_to_right", "anim", a.getPackageName()));
	}

	private void sendRequest(String query, int mode) {
		httpTask = new HttpCgiTask(0);
		dateHandler = new DateSettingHandler(this);
		httpTask.handler = dateHandler;
		httpTask.camera = camera;
		httpTask.setCredentials3(camera.username, camera.password);
		httpTask.cgiUrl = new StringBuffer("http://").append(camera.host).append(":").append(Integer.toString(camera.port)).append(query).toString();
		httpTask.mode = mode;
		httpTask.begin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		cameraName = intent.getStringExtra("camname");
		// Missing extras fall back to nid 1 and index 0.
		cameraNid = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResources().getIdentifier("settingdate", "layout", getPackageName()));
		camera = Camera.loadById(cameraNid);
		// Reach the camera through the local relay when it is not directly connected.
		AppState state = AppState.getInstance();
		if (state.getSlot(cameraIndex).directConn != 1 && state.isSlotActive(cameraIndex)) {
			RequestServer server = state.getStream(cameraIndex);
			if (server != null) {
				camera.customHostSet = true;
				camera.setHost("127.0.0.1");
				camera.setPort(server.port);
			}
		}

		clockText = (TextView) findViewById(getResources().getIdentifier("date_tv_clock", "id", getPackageName()));
		statusText = (TextView) findViewById(getResources().getIdentifier("date_tv_status", "id", getPackageName()));
		ntpCheckBox = (CheckBox) findViewById(getResources().getIdentifier("date_cbx_ntp", "id", getPackageName()));
		timeZoneSpinner = (Spinner) findViewById(getResources().getIdentifier("date_spinner_timezone", "id", getPackageName()));
		okButton = (Button) findViewById(getResources().getIdentifier("date_ok", "id", getPackageName()));
		cancelButton = (Button) findViewById(getResources().getIdentifier("date_cancel", "id", getPackageName()));
		TextView titleView = (TextView) findViewById(getResources().getIdentifier("tv_camera_setting", "id", getPackageName()));

		RelativeLayout topView = (RelativeLayout) findViewById(getResources().getIdentifier("top", "id", getPackageName()));
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("top_bg", "drawable", getPackageName())));
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		topView.setBackgroundDrawable(bd);

		String[] zones = new String[MAX_OFFSET - MIN_OFFSET + 1];
		for (int i = 0; i < zones.length; i++) {
			int offset = i + MIN_OFFSET;
			zones[i] = offset == 0 ? "GMT" : (offset > 0 ? "GMT+" + offset : "GMT" + offset);
		}
		ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, zones);
		zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeZoneSpinner.setAdapter(zoneAdapter);
		timeZoneSpinner.setSelection(-MIN_OFFSET);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleView.setText(cameraName + "  " + getResources().getString(getResources().getIdentifier("timezone_setting", "string", getPackageName())));
		gestureDetector = new GestureDetector(new DateSettingSwipeListener(this));

		// Mode 1: the current sync source, time zone and UTC offset, in this order.
		sendRequest("/config.cgi?action=list&group=Time.SyncSource,Time.TimeZone,Time.UTCOffset", 1);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finishDateSetting(this);
		} else if (v == okButton) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(getResources().getIdentifier("Proceeding", "string", getPackageName())));
			progressDialog.show();
			// %2B and %2D are '+' and '-', so the sign is not read as a space.
			int offset = timeZoneSpinner.getSelectedItemPosition() + MIN_OFFSET;
			String timeZone = offset == 0 ? "GMT" : (offset > 0 ? "GMT%2B" + offset : "GMT%2D" + (-offset));
			// Mode 2: the update; an "OK" reply closes the screen.
			sendRequest("/config.cgi?action=update&Time.SyncSource=" + (ntpCheckBox.isChecked() ? "NTP" : "PC") + "&Time.TimeZone=" + timeZone, 2);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		clockHandler.post(timeTick);
	}

	@Override
	protected void onPause() {
		clockHandler.removeCallbacks(timeTick);
		try {
			httpTask.cancel();
		} catch (Exception e) {
		}
		overridePendingTransition(getResources().getIdentifier("in_from_left", "anim", getPackageName()), getResources().getIdentifier("out_to_right", "anim", getPackageName()));
		super.onPause();
	}
}
