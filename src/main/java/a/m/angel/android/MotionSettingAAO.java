/*
 * Shows the motion-detection settings of one camera as a four-row list, and fetches the current
 * values on a background thread. onCreate builds the rows and reads the camera node id and index
 * from the launching Intent. It then starts MotionParamFetchTask behind a spinner dialog;
 * refreshMotionSettings follows the same pattern with MotionSettingUploadTask. checkMotionStatus
 * turns reply text into a yes/no cell-enable result and posts it to handler. The static accessors
 * take the instance as an argument, so helper classes can read and change private state such as
 * loadCount and enableState.
 */
package a.m.angel.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.EmptyCancelListener;
import unnamed.EmptyDismissListener;
import unnamed.MotionParamFetchTask;
import unnamed.MotionSettingBackClickListener;
import unnamed.MotionSettingClickListener;
import unnamed.MotionSettingHandler2;
import unnamed.MotionSettingUploadTask;
import unnamed.SettingItem3;
import unnamed.SettingItemAdapter;

public class MotionSettingAAO extends Activity {
	/**
	 * Holds the most recently created screen; it is assigned in onCreate.
	 */
	private static MotionSettingAAO instance = null;
	/**
	 * Key whose parsed value, together with the SWInput field, decides the result of
	 * checkMotionStatus.
	 */
	private static String cellEnableKey  = "Motion.Cell.Enable=";
	private int loadCount = 0;
	private Camera camera = null;
	private int cameraNid = 0, cameraIndex = 0;
	private ListView motionItemList = null;
	private SettingItemAdapter adapter = null;
	/**
	 * Row models in display order; each row's id equals its position, 0 to 3.
	 */
	private ArrayList items= new ArrayList();;
	private Button backButton = null;
	private TextView titleView = null;
	private boolean motionEnabled = false;
	/**
	 * Stays "no" until other code stores a value through setEnableState.
	 */
	private String enableState = "no";
	private ProgressDialog progressDialog = null;

	private View.OnClickListener backClickListener = new MotionSettingBackClickListener(this);
	private View.OnClickListener cellClickListener = new MotionSettingClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide title bar
		// Initialises the shared AppState with this activity only when no application context is
		// stored yet, so an earlier initialisation is kept.
		if ( AppState.getInstance().appContext == null )
			AppState.init(this);		
		// Layouts, views and strings are looked up by resource name at run time through
		// getIdentifier, not through generated constants.
		setContentView(
				getResources().getIdentifier("motion_settings_pre", "layout", getPackageName()));
		motionItemList = (ListView)findViewById(
				getResources().getIdentifier("MotionItemList", "id", getPackageName()));
		backButton = (Button)findViewById(
				getResources().getIdentifier("back", "id", getPackageName()));
		backButton.setOnClickListener(backClickListener);		
		titleView = (TextView)findViewById(
				getResources().getIdentifier("topTitle", "id", getPackageName()));
		titleView.setText(
				getString(getResources().getIdentifier("Event_Type_Motion", "string", getPackageName())));

		final int ITEM_PARAM = 4;
		// Each switch case adds exactly one row, so the list ends with four rows in id order. Rows
		// 0 and 2 get "none" and rows 1 and 3 get "enable".
		for(int i = 0; i < ITEM_PARAM; i++) {
			switch(i) {
			case 0:	// Motion_Enable
				items.add(new SettingItem3(this, 0, 
						getString(getResources().getIdentifier("Motion_Enable", "string", getPackageName())),
						"none", false));
				break;
				
			case 1:	// Motion_Enable_Set	
				items.add(new SettingItem3(this, 1,
						getString(getResources().getIdentifier("Motion_Enable_Set", "string", getPackageName())),
						"enable", false));
				break;
				
			case 2:	// Motion_Cell
				items.add(new SettingItem3(this, 2, 
						getString(getResources().getIdentifier("Motion_Cell", "string", getPackageName())),
						"none", false));
				break;
				
			case 3:	// Motion_Cell_Set	
				items.add(new SettingItem3(this, 3,
						getString(getResources().getIdentifier("Motion_Cell_Set", "string", getPackageName())),
						"enable", false));
				break;
			}
		}
		
		Intent intent = getIntent();
		// A missing extra falls back to node id 1 and index 0.
		cameraNid = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		
		camera = Camera.loadById(cameraNid);
		// The readiness flag is looked up by camera index, while the camera object is loaded by
		// node id.
		motionEnabled = AppState.getInstance().isCameraReady(cameraIndex);
		
		loadCount = 0;	// reset
		
		// Loading starts while onCreate is still running, so the fetch thread runs alongside the
		// remaining setup.
		startLoading();	// Start loading setting value
		
		adapter = new SettingItemAdapter(this);
		motionItemList.setAdapter(adapter);
	}

	public static MotionSettingAAO getInstance() {
		return instance;
	}

	/**
	 * Sets loadCount back to zero and returns that zero.
	 */
	public static int resetLoadCount(MotionSettingAAO obj, int val) {
		return (obj.loadCount = 0);
	}

	public static Camera getCamera(MotionSettingAAO obj) {
		return obj.camera;
	}

	public static int getCameraIndex(MotionSettingAAO obj) {
		return obj.cameraIndex;
	}
	
	/**
	 * These lifecycle callbacks only forward to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Shows the spinner first, then runs MotionParamFetchTask on a new thread so its work runs off
	 * the calling thread.
	 */
	private void startLoading() {
		showProgress();
		new Thread(new MotionParamFetchTask(this)).start();
	}
	
	/**
	 * The result is "yes" only when the cell-enable field equals "yes" and Event.E0.SWInput equals
	 * "M0". For example, Motion.Cell.Enable=yes with SWInput=M1 gives "no". Any exception from the
	 * lookups or comparisons is swallowed and also leaves "no".
	 */
	public static void checkMotionStatus(MotionSettingAAO m, String recv) {
		String cellEnable  = "no";
		try {
			String cellValue = AppState.getInstance().parseField(recv, cellEnableKey);
			String swInput = AppState.getInstance().parseField(recv, "Event.E0.SWInput=");
			if (cellValue.equals("yes") && swInput.equals("M0"))
				cellEnable = "yes";
		}
		catch (Exception e) {			
		}

		// The result reaches handler as message what 0, with the string as obj. It is therefore
		// acted on where handler processes messages, not in the caller.
		Message m2 = new Message();
		m2.what = 0;
		m2.obj = cellEnable;
		m.handler.sendMessage(m2);
	}

	public static String setEnableState(MotionSettingAAO m, String val) {
		return (m.enableState = val);
	}

	public static void runLoading(MotionSettingAAO m) {
		m.startLoading();
	}
	
	public static int getLoadCount(MotionSettingAAO obj) {
		return obj.loadCount;
	}
	
	/**
	 * Post-increment: returns the count before adding one. From 2 it returns 2 and leaves 3.
	 */
	public static int nextLoadCount(MotionSettingAAO obj) {
		return obj.loadCount++;
	}

	public static boolean isMotionEnabled(MotionSettingAAO obj) {
		return obj.motionEnabled;
	}
	
	public static String getEnableState(MotionSettingAAO obj) {
		return obj.enableState;
	}

	/**
	 * Public so checkMotionStatus can post to it. The annotation only silences the lint warning
	 * about a non-static Handler that holds the activity.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new MotionSettingHandler2(this);

	/**
	 * The dialog is built once and reused; later calls only reset its message and show it again.
	 */
	private void showProgress() {
		if ( progressDialog == null ) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new EmptyCancelListener(this));
			progressDialog.setOnDismissListener(new EmptyDismissListener(this));
		}
		progressDialog.setMessage(getString(getResources().getIdentifier("Proceeding", "string", getPackageName())));
		progressDialog.show();
	}

	/**
	 * Same spinner-plus-thread pattern as startLoading, but it runs MotionSettingUploadTask.
	 */
	public static void refreshMotionSettings(MotionSettingAAO obj) {
		obj.showProgress();
		new Thread(new MotionSettingUploadTask(obj)).start();
	}
	
	public static Button getBackButton(MotionSettingAAO obj) {
		return obj.backButton;
	}

	public static SettingItemAdapter getAdapter(MotionSettingAAO obj) {
		return obj.adapter;
	}

	public static ArrayList getItems(MotionSettingAAO obj) {
		return obj.items;
	}
	
	public static View.OnClickListener getCellClickListener(MotionSettingAAO obj) {
		return obj.cellClickListener;
	}

	public static ProgressDialog getProgressDialog(MotionSettingAAO obj) {
		return obj.progressDialog;
	}

}
