/*
 * Runs the screen that edits a camera's event schedule, with one checkbox per weekday, a
 * minute-of-day range bar and a done button. onCreate resolves the layout and views by resource
 * name, reads the camera id and slot index from the launching intent and loads the camera. It then
 * resets step to 0 and starts a CgiRequestTask thread. The static accessors, each taking the
 * activity, let listener, task and handler classes that receive it read and change its private
 * state, including the shared step counter. showProgress shows a spinner and starts an
 * UploadSettingTask thread, and postMessage hands text to the result handler.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.ui.RangeSeekBar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Properties;

import unnamed.AppState;
import unnamed.ApplyClickListener;
import unnamed.CancelDialogListener;
import unnamed.CgiRequestTask;
import unnamed.CloseClickListener3;
import unnamed.DismissDialogListener;
import unnamed.MessageUtil;
import unnamed.RangeChangeListener;
import unnamed.RequestInfo;
import unnamed.SettingResultHandler;
import unnamed.TimeRangeChangeListener;
import unnamed.UploadSettingTask;

public class ConfigEventScheduleAAO extends Activity {
	/**
	 * Assigned in onCreate, so getInstance returns the most recently created screen of this type.
	 */
	private static ConfigEventScheduleAAO instance = null;
	/**
	 * Counter that the loading task reads and advances through getStep and getAndIncrementStep;
	 * onCreate sets it to 0 before the first load.
	 */
	private int step = 0;
	private ProgressDialog progressDialog = null;
	/**
	 * Filled in onCreate from the view ids weekday0Chk through weekday6Chk, in that order.
	 */
	private CheckBox[] dayChecks = new CheckBox[7];
	private Button doneButton = null;
	private RangeSeekBar rangeBar = null;

	{
		new ArrayList<>();
	}

	private Camera camera = null;
	private int cameraIndex = 0;
	private boolean enabled = false;
	/**
	 * One character per day, seven in all, all '0' by default; replaced through setWeekdays.
	 */
	private String weekdays = "0000000";
	/**
	 * Defaults "0:0" and "24:0" span the whole day until the range listener or setStartTime and
	 * setEndTime replace them.
	 */
	private String startTime = "0:0", endTime = "24:0";
	/**
	 * Receives this activity so that range changes can write back into it; onCreate attaches it to
	 * rangeBar.
	 */
	private RangeChangeListener rangeListener = new TimeRangeChangeListener(this);

	{
		new RequestCameraTask.Callback() {
			@Override
			public int onRequestSysProps(RequestCameraTask task, int result,
					Properties prop) {
				if (task.camera == null)
					return -1;
				if (result == 0) {
					task.camera.setSysProps(prop);
				}
				return 0;
			}

			@Override
			public int onAddEventSchedule(RequestInfo req, String res) {
				Log.d("zzz", "add_evt_schd: res_str=" + res);
				return 0;
			}

			@Override
			public int onModifyEventSchedule(RequestInfo req, String res) {
				Log.d("zzz", "mod_evt_schd: res_str=" + res);
				return 0;
			}
		};
	}

	private View.OnClickListener backClickListener = new CloseClickListener3(
			this);
	private View.OnClickListener doneClickListener = new ApplyClickListener(
			this);

	/**
	 * Public so that worker classes can post to it; postMessage sends it what=0 messages carrying
	 * text.
	 */
	public Handler handler = new SettingResultHandler(this);

	public static ConfigEventScheduleAAO getInstance() {
		return instance;
	}

	/**
	 * Sets the counter back to 0 and returns 0.
	 */
	public static int resetStep(ConfigEventScheduleAAO cfg, int step) {
		cfg.step = 0;
		return 0;
	}

	public static Button getDoneButton(ConfigEventScheduleAAO cfg) {
		return cfg.doneButton;
	}

	/**
	 * Wraps the text as msg.obj with what=0 and sends it through the activity's handler.
	 */
	public static void postMessage(ConfigEventScheduleAAO cfg, String message) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = message;
		cfg.handler.sendMessage(msg);
	}

	public static String setWeekdays(ConfigEventScheduleAAO cfg, String days) {
		cfg.weekdays = days;
		return days;
	}

	/**
	 * Runs the CGI request task on its own thread, keeping the request off the UI thread.
	 */
	private void startLoading() {
		Thread th = new Thread(new CgiRequestTask(this));
		th.start();
	}

	/**
	 * Creates the dialog only on the first call and reuses it after that. Every call resets the
	 * message from the "Proceeding" string resource, shows the dialog and starts a new upload
	 * thread.
	 */
	public static void showProgress(ConfigEventScheduleAAO cfg) {
		if (cfg.progressDialog == null) {
			cfg.progressDialog = new ProgressDialog(cfg);
			cfg.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			cfg.progressDialog
					.setOnCancelListener(new CancelDialogListener(cfg));
			cfg.progressDialog
					.setOnDismissListener(new DismissDialogListener(cfg));
		}

		int idx = cfg.getResources().getIdentifier("Proceeding", "string",
				cfg.getPackageName());
		String proceeding = cfg.getString(idx);
		cfg.progressDialog.setMessage(proceeding);
		cfg.progressDialog.show();

		Thread th = new Thread(new UploadSettingTask(cfg));
		th.start();
	}

	public static Camera getCamera(ConfigEventScheduleAAO cfg) {
		return cfg.camera;
	}

	public static String setStartTime(ConfigEventScheduleAAO cfg,
			String startTime) {
		cfg.startTime = startTime;
		return startTime;
	}

	public static String setEndTime(ConfigEventScheduleAAO cfg, String endTime) {
		cfg.endTime = endTime;
		return endTime;
	}

	public static boolean isEnabled(ConfigEventScheduleAAO cfg) {
		return cfg.enabled;
	}

	public static int getCameraIndex(ConfigEventScheduleAAO cfg) {
		return cfg.cameraIndex;
	}

	public static int getStep(ConfigEventScheduleAAO cfg) {
		return cfg.step;
	}

	/**
	 * Returns the value before the increment: with step at 2, this returns 2 and leaves step at 3.
	 */
	public static int getAndIncrementStep(ConfigEventScheduleAAO cfg) {
		return cfg.step++;
	}

	public static void startLoadingFor(ConfigEventScheduleAAO cfg) {
		cfg.startLoading();
	}

	public static CheckBox[] getDayChecks(ConfigEventScheduleAAO cfg) {
		return cfg.dayChecks;
	}

	public static String getWeekdays(ConfigEventScheduleAAO cfg) {
		return cfg.weekdays;
	}

	public static RangeSeekBar getRangeBar(ConfigEventScheduleAAO cfg) {
		return cfg.rangeBar;
	}

	public static String getStartTime(ConfigEventScheduleAAO cfg) {
		return cfg.startTime;
	}

	public static String getEndTime(ConfigEventScheduleAAO cfg) {
		return cfg.endTime;
	}

	public static ProgressDialog getProgressDialog(ConfigEventScheduleAAO cfg) {
		return cfg.progressDialog;
	}

	/**
	 * Loads the layout by resource name, wires the views, then validates the intent. Only a valid
	 * camera gets past the checks and reaches startLoading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		AppState as = AppState.getInstance();
		if (as.appContext == null)
			AppState.init(this);
		AppState.getInstance().setUiContext(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResources().getIdentifier("cfg_evt_schd", "layout",
				getPackageName()));

		Button navFrame = (Button) findViewById(getResources().getIdentifier(
				"navBackBtn", "id", getPackageName()));
		navFrame.setOnClickListener(this.backClickListener);

		doneButton = (Button) findViewById(getResources().getIdentifier("done",
				"id", getPackageName()));
		doneButton.setOnClickListener(this.doneClickListener);

		findViewById(getResources().getIdentifier(
				"nameTxt", "id", getPackageName()));

		findViewById(getResources().getIdentifier(
				"enabledChk", "id", getPackageName()));
		// String.format yields the ids weekday0Chk through weekday6Chk for i from 0 to 6.
		for (int i = 0; i < dayChecks.length; i++) {
			dayChecks[i] = (CheckBox) findViewById(getResources()
					.getIdentifier(String.format("weekday%dChk", i), "id",
							getPackageName()));
		}

		LinearLayout mainFrame = (LinearLayout) findViewById(getResources()
				.getIdentifier("mainLayout", "id", getPackageName()));

		// time-of-day range in minutes
		rangeBar = new RangeSeekBar(0L, 1439L, this);
		// The upper bound 1439 is 23*60+59, the last minute of the day. Notifying while dragging
		// lets the listener update the times before the thumb is released.
		rangeBar.setOnRangeSeekBarChangeListener(rangeListener);
		rangeBar.setNotifyWhileDragging(true);

		// Inserted as child 7 of mainLayout, so its position depends on the order of that layout's
		// children.
		mainFrame.addView(rangeBar, 7);

		// Each failed check below shows the same toast and returns before loading, which leaves
		// camera null.
		Intent intent = getIntent();
		if (intent == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}

		int cameraID = intent.getIntExtra("cameraNID", -1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		// Read with slot index 0 when the extra is missing, and read before the camera id is
		// validated.
		enabled = AppState.getInstance().isCameraReady(cameraIndex);

		if (cameraID < 0) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}

		camera = Camera.loadById(cameraID);
		if (camera == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}

		// Start retrieving event schedule info
		step = 0;
		// step has just been reset so that the task starts from its first step.
		startLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (this) {

		}
		// Releases the camera's request task, then drops the reference.
		if (camera != null) {
			camera.releaseRequestTask();
		}
		camera = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-initialises AppState if its application context is null and points its UI context
		// back at this screen.
		AppState as = AppState.getInstance();
		if (as.appContext == null)
			as.init(this);
		as.setUiContext(this);
	}
}
