/*
 * Runs a screen for one camera's image settings: four seek bars, a rotate toggle and a preview
 * image. onCreate reads the camera id and index from intent extras, builds the views from resource
 * names, sizes a 4:3 preview and starts a background settings fetch and a snapshot task. Helper
 * classes reach private state through static accessors that take the activity as their first
 * argument. Fetched values come back through RequestCameraTask2, which posts seek-bar updates to
 * the main looper, and showLoadingDialog shows a spinner while an apply task runs on its own
 * thread. The volatile active flag is true from onCreate until onDestroy.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.Properties;

import a.m.angel.android.httptask.RequestCameraTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import unnamed.AppState;
import unnamed.BackClickListener2;
import unnamed.CancelListener2;
import unnamed.CheckedChangeListener;
import unnamed.DismissListener3;
import unnamed.RequestInfo;
import unnamed.SeekBarChangeListener;
import unnamed.SettingsApplyTask;
import unnamed.SettingsFetchTask;
import unnamed.SettingsLoadRunner;
import unnamed.SettingsMessageHandler;
import unnamed.SnapshotTask;

public class ImageSettingAAO extends Activity implements Callback
{
	/**
	 * Private and assigned only in onCreate, so it keeps pointing at the last created activity
	 * even after that activity is destroyed.
	 */
	private static ImageSettingAAO instance = null;
	private Camera camera = null;
	/**
	 * Camera id from the "cameraNID" extra (default 1), passed to Camera.loadById.
	 */
	private int cameraNid = 0;
	private RelativeLayout previewLayout = null;
	private Button backButton = null;
	private ToggleButton rotateSwitch = null; 
	private SeekBar colorLevelBar = null;
	private SeekBar brightnessBar = null;
	private SeekBar contrastBar = null;
	private SeekBar sharpnessBar = null;

	private ImageView previewImage = null;

	private ProgressDialog progressDialog = null;
	private Handler handler = null;

	/**
	 * Volatile because background tasks read it through isActive; it is set in onCreate and
	 * cleared in onDestroy.
	 */
	private volatile boolean active = false;

	private boolean ready = false;
	private boolean supported = false;
	
	/**
	 * Volatile, so a value written by setApplied on one thread is seen on the others.
	 */
	private volatile boolean applied = false;
	
	/**
	 * Index from the "cameraIndex" extra (default 0), used to ask AppState whether the camera is
	 * ready.
	 */
	private int cameraIndex = 0;

	/**
	 * The listeners below are built in field initializers, which run before onCreate, and each
	 * keeps a reference to this activity.
	 */
	private CompoundButton.OnCheckedChangeListener rotateListener = new CheckedChangeListener(this);
	private View.OnClickListener backListener = new BackClickListener2(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);
	
	private Runnable updateTask = new SettingsLoadRunner(this);
	
	/**
	 * Target of sendStatus, which queues what = 0 messages carrying a status string.
	 */
	public Handler uiHandler = new SettingsMessageHandler(this);

	/**
	 * Inner-class instance, so its callbacks can reach this activity's seek bars.
	 */
	private RequestCameraTask.Callback imageSettingsCallback = new RequestCameraTask2();
		

	/**
	 * Static accessors like this one hand private fields to helper classes; each returns the field
	 * of the activity it is given.
	 */
	public static Camera getCamera(final ImageSettingAAO ws)
	{
		return ws.camera;
	}

	
	public static ImageSettingAAO getInstance(){
		return instance;
	}

	public static boolean isSupported(final ImageSettingAAO ws){
		return ws.supported;
	}

	public static int getCameraIndex(final ImageSettingAAO ws){
		return ws.cameraIndex;
	}

	/**
	 * Returns the stored value so a caller can use the assignment inline.
	 */
	public static boolean setApplied(final ImageSettingAAO ws, boolean val){
		ws.applied = val;
		return val;
	}

	public static boolean setReady(final ImageSettingAAO ws, boolean val){
		ws.ready = val;
		return val;
	}

	public static boolean isReady(final ImageSettingAAO ws){
		return ws.ready;
	}

	public static SeekBar getColorLevelBar(final ImageSettingAAO ws){
		return ws.colorLevelBar;
	}
	public static SeekBar getBrightnessBar(final ImageSettingAAO ws){
		return ws.brightnessBar;
	}
	public static SeekBar getContrastBar(final ImageSettingAAO ws){
		return ws.contrastBar;
	}
	public static SeekBar getSharpnessBar(final ImageSettingAAO ws){
		return ws.sharpnessBar;
	}
	
 	/**
 	 * Must run on the UI thread because it shows a dialog. The dialog is built once and then
 	 * reused, so its cancel and dismiss listeners are attached only on the first call.
 	 */
 	public static void showLoadingDialog(final ImageSettingAAO ws) {
 		if (null == ws.progressDialog) {
 			ws.progressDialog = new ProgressDialog(ws);
 			ws.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
 			ws.progressDialog.setOnCancelListener(new CancelListener2(ws));
 			ws.progressDialog.setOnDismissListener(new DismissListener3(ws));
 		}

 		// getIdentifier returns 0 when no string named "Proceeding" exists, and getString(0) then
 		// throws Resources.NotFoundException.
 		int resId = ws.getResources().getIdentifier("Proceeding", "string", ws.getPackageName());				
 		String text = ws.getString(resId);
 		ws.progressDialog.setMessage(text);
 		// Each call starts a new SettingsApplyTask thread, even if an earlier one is still
 		// running.
 		ws.progressDialog.show();
 		(new Thread(new SettingsApplyTask(ws))).start();
 	}

	/**
	 * Can be called from any thread, because sendMessage only queues the message on the handler's
	 * looper.
	 */
	public static void sendStatus(final ImageSettingAAO ws, String message) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = message;
		
		ws.uiHandler.sendMessage(msg);
	}


	public static Button getBackButton(final ImageSettingAAO ws){
		return ws.backButton;
	}

	public static ToggleButton getRotateSwitch(final ImageSettingAAO ws){
		return ws.rotateSwitch;
	}

	public static ProgressDialog getProgressDialog(final ImageSettingAAO ws){
		return ws.progressDialog;
	}

	public static Runnable getUpdateTask(final ImageSettingAAO ws){
		return ws.updateTask;
	}

	public static ImageView getPreviewImage(final ImageSettingAAO ws){
		return ws.previewImage;
	}

	public static boolean isActive(final ImageSettingAAO ws){
		return ws.active;
	}
	
	public static Handler getHandler(final ImageSettingAAO ws){
		return ws.handler;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;

		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// AppState is initialized only when no context is stored yet, so a repeated onCreate does
		// not initialize it again.
		final AppState as = AppState.getInstance();
		if(as.appContext == null){
			AppState.init(this);
		}

		int id = getResources().getIdentifier("image_settings", "layout", getPackageName());
		
		setContentView(id);

		previewLayout = (RelativeLayout)findViewById(getResources().getIdentifier("RelatMotionView", "id", getPackageName()));

		backButton = (Button)findViewById(getResources().getIdentifier("back", "id", getPackageName()));
		// The four seek bars share one listener, which receives the SeekBar that changed.
		backButton.setOnClickListener(backListener);
		
		rotateSwitch = (ToggleButton)findViewById(getResources().getIdentifier("rotateSwitch", "id", getPackageName()));
		rotateSwitch.setOnCheckedChangeListener(rotateListener);

		colorLevelBar = (SeekBar)findViewById(getResources().getIdentifier("colorLevelBar", "id", getPackageName()));
		colorLevelBar.setOnSeekBarChangeListener(seekBarListener);
		
		brightnessBar = (SeekBar)findViewById(getResources().getIdentifier("brightnessBar", "id", getPackageName()));
		brightnessBar.setOnSeekBarChangeListener(seekBarListener);

		contrastBar = (SeekBar)findViewById(getResources().getIdentifier("contrastBar", "id", getPackageName()));
		contrastBar.setOnSeekBarChangeListener(seekBarListener);

		sharpnessBar = (SeekBar)findViewById(getResources().getIdentifier("sharpnessBar", "id", getPackageName()));
		sharpnessBar.setOnSeekBarChangeListener(seekBarListener);

		
		Intent intent = getIntent();
		this.cameraNid = intent.getIntExtra("cameraNID", 1);
		this.cameraIndex = intent.getIntExtra("cameraIndex", 0);
		
		this.camera = Camera.loadById(cameraNid);
		// Read once here; a later change in camera readiness is not reflected in supported.
		supported = AppState.getInstance().isCameraReady(cameraIndex);
		active = true;

		DisplayMetrics dispMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dispMetrics);
		
		int displayWidth = dispMetrics.widthPixels;
		// 80 pixels are taken off the height before the preview is placed.
		int displayHeight = dispMetrics.heightPixels - 80;
		
		// Worked example for 1080×1920: height 1840, 810 is not > 920, so width 1020 and height
		// 765, margins 30 and 77. For 1920×1080: height 1000, 1440 > 500, so height 440 and width
		// 586 (440 * 4 / 3, truncated), margins 667 and 30.
		int previewWidth, previewHeight;
		int leftMargin, topMargin;
		
		// Fit a 4:3 preview into the upper half of the screen
		if(displayWidth * 3 / 4 > displayHeight / 2){
			previewHeight = displayHeight / 2 - 60;
			previewWidth = previewHeight * 4 / 3;
		}
		else{
			previewWidth = displayWidth - 60;
			previewHeight = previewWidth * 3 / 4;
		}

		// Centers the preview horizontally and vertically within the upper half.
		leftMargin = (displayWidth - previewWidth) / 2;
		topMargin = (displayHeight / 2 - previewHeight) / 2;

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
		lp2.leftMargin = leftMargin;
		lp2.topMargin = topMargin;
		lp2.rightMargin = 0;
		lp2.bottomMargin = 0;
		
		previewImage = new ImageView(this);
		previewImage.setBackgroundResource(getResources().getIdentifier("vidicon", "drawable", getPackageName()));
		previewLayout.addView(previewImage, lp2);

    	Log.v("okhttp", "getParam");
		new Thread (new SettingsFetchTask(this)).start();

		// A no-argument Handler binds to the calling thread's looper, which in onCreate is the
		// main one; getHandler returns null until this line runs.
		handler = new Handler();
		
		// The byte argument selects a SnapshotTask constructor, and execute passes the loaded
		// camera to the task.
		new SnapshotTask(this, (byte) 0).execute(this.camera);

	}

	@Override
	protected void onStart() {
		super.onStart();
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    	
		// Runs after super.onDestroy; threads that poll isActive see false from this point on.
		active = false;
	}

	
	/**
	 * Receives image-setting results. Every path that has a RequestInfo ends with
	 * reqInf.task.cancel().
	 */
	class RequestCameraTask2 extends RequestCameraTask.Callback{

		@Override
		public int onGetImageSettings(RequestInfo reqInf, final Properties props) {
			// A null reqInf has no task to cancel, so the method returns -1 at once.
			if(reqInf == null) return -1;

			// Missing properties still cancel the task before reporting -1.
			if(props == null){
				reqInf.task.cancel();
				return -1;
			}
			// Seek bars must be changed on the main thread, so the update is posted to the main
			// looper. cancel() below runs before the post executes.
			Handler handler = new Handler(Looper.getMainLooper());
			// props is captured by the Runnable, which is why it is final.
			handler.post(new Runnable() {
				public void run() {
					// update ui
				    if(props == null) return;
					// Absent keys default to "0", converted with a range of 100.
					ImageSettingAAO.this.colorLevelBar.setProgress(
							Camera.translateBrightnessProp(props.getProperty("VideoColorLevel", "0"), 100));

					ImageSettingAAO.this.brightnessBar.setProgress(
							Camera.translateBrightnessProp(props.getProperty("VideoImageBright", "0"), 100));

					ImageSettingAAO.this.sharpnessBar.setProgress(
							Camera.translateBrightnessProp(props.getProperty("EnhancementLevel", "0"), 100));

					// Contrast uses a different converter with 576 and defaults to "50"; its
					// result is cast to int for setProgress.
					ImageSettingAAO.this.contrastBar.setProgress((int)(
							Camera.translateContrastProp(props.getProperty("VideoImageContrast", "50"), 576)));


				}});			

			
			// Reached only when props is non-null; the method returns 0 as success.
			reqInf.task.cancel();

			return 0;
		}

		@Override
		public int onSetImageSettings(RequestInfo reqInf, String result) {
			Log.d("zzz", "set_img_set: res=" + result);

			// Returns 0 after cancelling, whatever the result string holds.
			reqInf.task.cancel();

			return 0;
		}
		
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// Failures are only printed; nothing is shown to the user.
		e.printStackTrace();
	}


	@Override
	public void onResponse(Call call, Response response) throws IOException {
    	// ResponseBody.string() reads the whole body and closes it, so the body cannot be read a
    	// second time.
    	Log.d("okhttp", "onResponse" + response.body().string());
	}
}
