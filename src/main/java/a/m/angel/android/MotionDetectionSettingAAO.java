/*
 * Edits a camera's motion detection settings: a 5 by 5 grid of tappable cells laid over a video
 * icon, plus a sensitivity bar. onCreate sizes and stacks the icon and grid, then starts a worker
 * thread that loads the current settings under a progress dialog and runs a snapshot load task.
 * Grid state is switched between cell alpha values and a text pattern by applyGridPattern and
 * encodeGridState. A pending setting is sent by a second worker thread in sendPendingSetting. The
 * listeners, handler and workers are built with this activity and reach its fields through the
 * public static accessors, and other code can reach the last created instance through getInstance.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import unnamed.MotionSettingsLoader;
import unnamed.MotionSettingHandler;
import unnamed.SnapshotStarter;
import unnamed.DetectionSettingUploadTask;
import unnamed.FadeOnClickListener;
import unnamed.BackButtonClickListener;
import unnamed.ApplySettingClickListener;
import unnamed.ToggleAlphaClickListener;
import unnamed.SettingSeekBarListener;
import unnamed.CancelListener3;
import unnamed.DismissListener4;
import unnamed.SnapshotLoadTask;
import unnamed.AppState;

public class MotionDetectionSettingAAO extends Activity {
    private Camera								camera	= null;
    private int cameraNid = 0;
    /**
     * Counter exposed to outside code through resetCounter, getCounter and incrementCounter;
     * onCreate sets it to 0 before starting the loader thread.
     */
    private int									counter							= 0;
    private RelativeLayout			motionLayout				= null;
    private TextView						deleteAllView				= null;
    private TextView						sensitiveValueView	= null;
    private Button							backButton					= null;
    private Button							doneButton					= null;
    private SeekBar							sensitiveSeekBar		= null;
    private ImageView						videoIconView				= null;
    private ProgressDialog			progressDialog			= null;
	/**
	 * Grid cells indexed [row][column]; a cell counts as marked when its alpha is above 0.
	 */
	private View[][]						gridCells = new View[5][5];
	
	private Handler updateHandler = null;
	/**
	 * Volatile so that the value written on the main thread in onCreate and onDestroy is seen by
	 * code on other threads reading it through isRunning.
	 */
	private volatile boolean running = false;
	
	/**
	 * Setting text waiting to be sent; sendPendingSetting does nothing while it is null.
	 */
	private String pendingSetting = null;
	private int sensitivity = 90;
	/**
	 * Two-character codes written by encodeGridState for a marked and an unmarked cell.
	 */
	private String activeCode = "FF";
	private String inactiveCode = "00";
	private boolean settingEnabled = false;
	private int cameraIndex = 0;
	
	/**
	 * Points at the most recently created activity; set in onCreate.
	 */
	private static MotionDetectionSettingAAO instance = null;
	
	private OnClickListener deleteAllListener = new FadeOnClickListener(this);

	private OnClickListener backListener = new BackButtonClickListener(this);
	
	private OnClickListener doneListener = new ApplySettingClickListener(this);

	private OnClickListener cellListener = new ToggleAlphaClickListener(this);

	private OnSeekBarChangeListener sensitivityListener = new SettingSeekBarListener(this);
	
	public Handler messageHandler = new MotionSettingHandler(this);
    	
	private Runnable refreshTask = new SnapshotStarter(this);
	
	/**
	 * Sets the counter to 0 whatever count is passed and returns 0.
	 */
	public static int resetCounter(MotionDetectionSettingAAO self, int count) {
		self.counter = 0;
		return self.counter;
	}
	
	public static Camera getCamera(MotionDetectionSettingAAO self) {
		return self.camera;
	}

	public static MotionDetectionSettingAAO getInstance() {
		return instance;
	}
	
	/**
	 * Parses the text as an int, so non-numeric text throws NumberFormatException before anything
	 * changes. It then moves the bar and posts a message with what 0, carrying the original text,
	 * to messageHandler.
	 */
	public static void applySensitivity(MotionDetectionSettingAAO self, String settingValue) {
		self.sensitivity = Integer.valueOf(settingValue);
		self.sensitiveSeekBar.setProgress(self.sensitivity);
		Message	msg	= new Message();
		msg.what = 0;
		msg.obj = settingValue;
		self.messageHandler.sendMessage(msg);
	}
	
	public static int setSensitivity(MotionDetectionSettingAAO self, int value) {
		self.sensitivity = value;
		return self.sensitivity;
	}

	/**
	 * Sizes a 4:3 frame to fit the top half of the usable height, then splits it into 25 cells.
	 * Example for 1080 by 1920 pixels: maxHeight 1840, and 810 is not above 920, so width 1020 and
	 * height 765. The margins are left 30 and top 77, and after shrinking by 18 the cells are 200
	 * by 149. The first cell sits at left 33, top 80.
	 */
	private void buildGrid() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int maxWidth = metrics.widthPixels;
		int maxHeight = metrics.heightPixels - 80;
		int height = 0;
		int width = 0;
		int leftMargin = 9;
		int topMargin = 9;
		// When a 3:4 frame of the full width would be taller than half the height, height is the
		// limit; otherwise width is. Example 1920 by 1080: 1440 exceeds 500, so height 440 and
		// width 586.
		if (maxWidth * 3 / 4 > maxHeight/2) {
			height = maxHeight/2 - 60;
			width = height * 4 / 3;
		} else {
			width = maxWidth - 60;
			height = width * 3 / 4;
		}
		leftMargin = (maxWidth - width)/2;
		topMargin = (maxHeight/2 - height)/2;
		// The margins are computed on the unshrunk frame, so the grid lines up with the video icon
		// placed in onCreate.
		width -= 18;
		height -= 18;
		int cellWidth = width/5;
		int cellHeight = height/5;
		
		RelativeLayout.LayoutParams params = null;
		for (int r = 0; r < 5; r++) {
			for (int c = 0; c < 5; c++) {
				params = new RelativeLayout.LayoutParams(cellWidth,
								cellHeight);
				// Each cell is offset by a 3 pixel gap per column or row up to and including its
				// own, plus the widths or heights of the cells before it.
				params.leftMargin = leftMargin + 3*(c+1) + cellWidth*c;
				params.topMargin = topMargin + 3*(r+1) + cellHeight*r;
				params.rightMargin = 0;
				params.bottomMargin = 0;
				gridCells[r][c] = new View(this);
				gridCells[r][c].setBackgroundColor(getResources().getColor(
								getResources().getIdentifier("APP_COLOR", "color", getPackageName())));
				// Cells start unmarked (fully transparent) but still take taps through
				// cellListener.
				gridCells[r][c].setAlpha(0.0f);
				
				gridCells[r][c].setOnClickListener(cellListener);
				
				motionLayout.addView(gridCells[r][c], params);
			}
		}
	}

	/**
	 * Marks each cell from one character of the pattern: "0" clears it, and any other character
	 * shows it at half alpha. The string must have at least 249 characters, since the last cell
	 * reads offset 248.
	 */
	public static void applyGridPattern(MotionDetectionSettingAAO self, String pattern) {

		for (int r = 0; r < 5; r++) {
			for (int c = 0; c < 5; c++) {
				// Row r starts every 60 characters and column c every 2, so cell (1,2) reads the
				// character at 62.
				int offset = r*60 + c*2;
				if (pattern.substring(offset, offset+1).equals("0")) {
					self.gridCells[r][c].setAlpha(0.0f);
				} else {
					self.gridCells[r][c].setAlpha(0.5f);
				}
			}
		}
	}

	public static boolean isSettingEnabled(MotionDetectionSettingAAO self) {
		return self.settingEnabled;
	}
	
	public static int getCameraIndex(MotionDetectionSettingAAO self) {
		return self.cameraIndex;
	}
	
	public static String setPendingSetting(MotionDetectionSettingAAO self, String pending) {
		self.pendingSetting = pending;
		return self.pendingSetting;
	}

	/**
	 * The dialog is shown before the loader thread starts.
	 */
	private void startWorker() {
		showProgress();
		Thread worker = new Thread(new MotionSettingsLoader(this));
		worker.start();
	}
	
	public static int getCounter(MotionDetectionSettingAAO self) {
		return self.counter;
	}
	
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new CancelListener3(this));
			progressDialog.setOnDismissListener(new DismissListener4(this));
		}
		progressDialog.setMessage(getString(getResources().getIdentifier("Proceeding", "string", getPackageName())));
		progressDialog.show();
	}

	/**
	 * Post-increment: returns the old value, so a counter at 3 returns 3 and becomes 4.
	 */
	public static int incrementCounter(MotionDetectionSettingAAO self) {
		return self.counter++;
	}

	public static void startWorkerFor(MotionDetectionSettingAAO self) {
			self.startWorker();
	}
	
	public static int getSensitivity(MotionDetectionSettingAAO self) {
		return self.sensitivity;
	}
	
	public static String getPendingSetting(MotionDetectionSettingAAO self) {
		return self.pendingSetting;
	}
	
	/**
	 * Uploads on a new thread under the progress dialog, and only when a pending setting exists.
	 */
	public static void sendPendingSetting(MotionDetectionSettingAAO self) {
		if (self.pendingSetting != null) {
			self.showProgress();
			Thread worker = new Thread(new DetectionSettingUploadTask(self));
			worker.start();
		}
	}
	
	public static TextView getDeleteAllView(MotionDetectionSettingAAO self) {
		return self.deleteAllView;
	}
	
	public static View[][] getGridCells(MotionDetectionSettingAAO self) {
		return self.gridCells;
	}

	public static Button getBackButton(MotionDetectionSettingAAO self) {
		return self.backButton;
	}
	
	public static Button getDoneButton(MotionDetectionSettingAAO self) {
		return self.doneButton;
	}

	/**
	 * Builds a 300-character string from 150 two-character codes. Entry i reads row i/30 and
	 * column i%5, so each block of 30 entries covers one row and repeats its 5 columns 6 times;
	 * entry 37 reads cell (1,2).
	 */
	public static String encodeGridState(MotionDetectionSettingAAO self) {
		String result = "";
			for (int i = 0; i < 150; i++) {
				int row = i/30;
				int col = i%5;
				if (self.gridCells[row][col].getAlpha() > 0) {
					result += self.activeCode;
				} else {
					result += self.inactiveCode;
				}
			}
		return result;
	}
	
	public static SeekBar getSensitiveSeekBar(MotionDetectionSettingAAO self) {
		return self.sensitiveSeekBar;
	}

	public static TextView getSensitiveValueView(MotionDetectionSettingAAO self) {
		return self.sensitiveValueView;
	}

	public static ProgressDialog getProgressDialog(MotionDetectionSettingAAO self) {
		return self.progressDialog;
	}
	
	public static ImageView getVideoIconView(MotionDetectionSettingAAO self) {
		return self.videoIconView;
	}
	
	public static boolean isRunning(MotionDetectionSettingAAO self) {
		return self.running;
	}
	
	public static Runnable getRefreshTask(MotionDetectionSettingAAO self) {
		return self.refreshTask;
	}
	
	public static Handler getUpdateHandler(MotionDetectionSettingAAO self) {
		return self.updateHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before anything else so getInstance returns this activity from the start of
		// setup.
		instance = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (AppState.getInstance().appContext == null) {
			AppState.init(this);
		}

		setContentView(getResources().getIdentifier("motion_settings", "layout",
						getPackageName()));

		motionLayout = (RelativeLayout) findViewById(getResources().getIdentifier(
						"RelatMotionView", "id", getPackageName()));
		deleteAllView = (TextView) findViewById(getResources().getIdentifier(
						"deleteAll", "id", getPackageName()));
		deleteAllView.setOnClickListener(deleteAllListener);
		sensitiveSeekBar = (SeekBar) findViewById(getResources().getIdentifier(
						"sensitiveSeekBar", "id", getPackageName()));
		// The bar starts at 50 until applySensitivity moves it to a loaded value.
		sensitiveSeekBar.setProgress(50);
		sensitiveSeekBar.setOnSeekBarChangeListener(sensitivityListener);
		sensitiveValueView = (TextView) findViewById(getResources().getIdentifier(
						"sensitiveValue", "id", getPackageName()));
		backButton = (Button) findViewById(getResources().getIdentifier("back", "id",
						getPackageName()));
		backButton.setOnClickListener(backListener);
		doneButton = (Button) findViewById(getResources().getIdentifier("done",
						"id", getPackageName()));
		doneButton.setOnClickListener(doneListener);

		Intent intent = getIntent();
		
		cameraNid = intent.getIntExtra("cameraNID", 1);
		
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		camera = Camera.loadById(cameraNid);
		AppState appState = AppState.getInstance();
		// Whether settings may be applied depends on the camera's readiness at the index passed in
		// the intent (default 0).
		settingEnabled = AppState.isCameraReady(cameraIndex);
		running = true;

		// video icon placed in the same area as the detection grid, beneath it
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int maxWidth = metrics.widthPixels;
		int maxHeight = metrics.heightPixels - 80;
		int height = 0;
		int width = 0;
		// Same frame arithmetic as buildGrid, without the 18 pixel shrink, so the icon fills the
		// full frame.
		if (maxWidth * 3 / 4 > maxHeight/2) {
			height = maxHeight/2 - 60;
			width = height * 4 / 3;
		} else {
			width = maxWidth - 60;
			height = width * 3 / 4;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = (maxWidth - width)/2;
		params.topMargin = (maxHeight/2 - height)/2;
		params.rightMargin = 0;
		params.bottomMargin = 0;
		videoIconView = new ImageView(this);
		videoIconView.setScaleType(ImageView.ScaleType.FIT_XY);
		videoIconView.setBackgroundResource(getResources().getIdentifier("vidicon",
						"drawable", getPackageName()));
		motionLayout.addView(videoIconView, params);
		
		// The grid is added after the icon, so in the RelativeLayout its cells draw on top and
		// receive taps.
		buildGrid();
		
		counter = 0;
		startWorker();
		
		// A Handler created here is bound to the main thread's looper.
		updateHandler = new Handler();
		
		new SnapshotLoadTask(this, (byte) 0).execute(camera);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells any thread reading isRunning that the screen is gone.
		running = false;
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
}
