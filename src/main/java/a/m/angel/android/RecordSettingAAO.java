/*
 * Lets the user pick an HD or VGA video profile for a camera's recordings and save it. onCreate
 * loads the camera from the intent, preselects the profile from the camera's system properties,
 * resets the poll counter and starts an HttpRequestTask on a new thread. showProgressAndSave shows
 * a progress dialog and runs a SettingUploadTask on another thread. The static getters and counter
 * helpers give outside code that holds the activity its spinner, dialog, camera, index and poll
 * count.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Properties;

import unnamed.AppState;
import unnamed.CameraMessageHandler;
import unnamed.FinishClickListener6;
import unnamed.HttpRequestTask;
import unnamed.ResolutionSelectListener2;
import unnamed.SaveClickListener2;
import unnamed.SettingCancelListener;
import unnamed.SettingDismissListener;
import unnamed.SettingUploadTask;

public class RecordSettingAAO extends Activity
{
	/**
	 * Holds the activity most recently created; no lifecycle method here clears it.
	 */
	private static RecordSettingAAO instance = null;
	private Camera camera = null;
	private int cameraNID = 0;
	/**
	 * Read and advanced only through the static helpers, and reset to zero in onCreate before the
	 * first worker starts.
	 */
	private int pollCount = 0;
	/**
	 * Set once in onCreate from AppState's readiness check for this camera index.
	 */
	private boolean configured = false;
	private int cameraIndex = 0;
	private ProgressDialog progressDialog = null;
	private Spinner profileSpinner = null;
	private Button saveButton = null;

	private View.OnClickListener backListener = new FinishClickListener6(this);
	private AdapterView.OnItemSelectedListener spinnerListener = new ResolutionSelectListener2(this); 
	private View.OnClickListener saveListener = new SaveClickListener2(this);
	/**
	 * Created while the activity is being constructed on the main thread, so it is bound to the
	 * main looper.
	 */
	public Handler handler = new CameraMessageHandler(this);
	
	// the passed value is ignored; the count always goes back to zero
	public static int resetPollCount(RecordSettingAAO activity, int i)
	{

		activity.pollCount = 0;
		return 0;
	}

	public static int getPollCount(RecordSettingAAO activity)
	{
		return activity.pollCount;
	}

	public static Camera getCamera(RecordSettingAAO activity)
	{

		return activity.camera;
	}

	public static RecordSettingAAO getInstance()
	{

		return instance;
	}

	public static boolean isConfigured(RecordSettingAAO activity)
	{
		return activity.configured;
	}

	// returns the count before it was incremented
	public static int incrementPollCount(RecordSettingAAO activity)
	{
		// Starting from 0, this returns 0 and leaves the count at 1.
		return activity.pollCount++;
	}

	public static int getCameraIndex(RecordSettingAAO activity)
	{
		return activity.cameraIndex;
	}

	public static void triggerWorker(RecordSettingAAO recordSettingAAO)
	{

		recordSettingAAO.startWorkerThread();
	}

	public static Spinner getProfileSpinner(RecordSettingAAO activity)
	{
		return activity.profileSpinner;
	}

	public static void showProgressAndSave(RecordSettingAAO activity)
	{

		 // The dialog and its cancel and dismiss listeners are created only on the first call;
		 // later calls reuse them and only reset the message.
		 if (activity.progressDialog == null) {
		 activity.progressDialog = new ProgressDialog(activity);
	
		 activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		 activity.progressDialog.setOnCancelListener(new SettingCancelListener(activity));
		 activity.progressDialog.setOnDismissListener(new SettingDismissListener(activity));
		 }
		 activity.progressDialog.setMessage(activity.getString( activity.getResources()
		 .getIdentifier("Proceeding", "string",
		 activity.getPackageName())));

		 activity.progressDialog.show();
		 
		 // Each call starts a new upload thread and keeps no reference to it.
		 Runnable r1 = new SettingUploadTask(activity);
		 
		 (new Thread(r1)).start();
		 
	}

	public static Button getSaveButton(RecordSettingAAO activity)
	{
		return activity.saveButton;
	}

	public static ProgressDialog getProgressDialog(
			RecordSettingAAO recordSettingAAO)
	{

		return recordSettingAAO.progressDialog;
	}

	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (AppState.getInstance().appContext == null)
		{
			AppState.init(this);
		}

		this.setContentView(this.getResources().getIdentifier("rec_setting",
				"layout", this.getPackageName()));
		this.profileSpinner = (Spinner) this.findViewById(this.getResources()
				.getIdentifier("videoProfileSel", "id", this.getPackageName()));
		this.saveButton = (Button) this.findViewById(this.getResources()
				.getIdentifier("saveBtn", "id", this.getPackageName()));
		this.saveButton.setOnClickListener(saveListener);

		Button backButton = (Button) this.findViewById(this.getResources()
				.getIdentifier("navBackBtn", "id", this.getPackageName()));
		backButton.setOnClickListener(backListener);

		Intent intent = getIntent();

		cameraNID = intent.getIntExtra("cameraNID", 1);
		this.cameraIndex = intent.getIntExtra("cameraIndex", 0);
		this.camera = Camera.loadById(cameraNID);
		// A camera that is not ready still gets its profile read and its worker started below.
		this.configured = AppState.getInstance().isCameraReady(cameraIndex);
		Properties sysProps = camera.loadSysProps();
		int selection = 0;
		String[] profileList = { "HD", "VGA" };
		// With two profiles, the loop runs only for i = 1 and reads
		// "Image.I0.Appearance1.Resolution". "1280x1024" selects HD (0), any other value selects
		// VGA (1), and a missing property keeps HD.
		for (int i = 1; i <= profileList.length - 1; i++)
		{
			String res = sysProps.getProperty(String.format(
					"Image.I0.Appearance%d.Resolution", i));
			if (res != null)
			{
				if (res.equals("1280x1024"))
				{
					selection = 0;
				}
				else
				{
					selection = 1;
				}
			}
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, profileList);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.profileSpinner.setAdapter(spinnerArrayAdapter);
		// The preselection is set before the selection listener is attached.
		this.profileSpinner.setSelection(selection);
		this.profileSpinner.setOnItemSelectedListener(spinnerListener);
		// The counter is reset before the first request thread starts.
		this.pollCount = 0;
		startWorkerThread();

	}

	private void startWorkerThread()
	{
		// Each call starts a new thread with a new task; nothing here keeps or stops it.
		Runnable r = new HttpRequestTask(this);
		new Thread(r).start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
