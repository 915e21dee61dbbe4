/*
 * Shows a live camera snapshot next to controls for color level, brightness, contrast, sharpness,
 * LED mode and an NTSC/PAL switch, and turns their state into camera image settings. onCreate
 * wires the controls to listener objects that receive this activity and loads the current camera
 * from AppState. It then starts a SnapshotFetchTask and asks the camera for its current settings,
 * which arrive in ImageSettingsCallback. Helpers reach the private fields through the static
 * accessors, and buildImageSettings converts the controls into property keys. running is true from
 * a successful setup until onDestroy, and busy changes only through setBusy.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.util.Properties;

import unnamed.AppState;
import unnamed.CameraSeekBarListener;
import unnamed.CameraSpinnerListener;
import unnamed.CameraToggleListener;
import unnamed.FinishClickListener;
import unnamed.MessageUtil;
import unnamed.SnapshotFetchTask;
import unnamed.SnapshotRunnable;

public class ConfigCameraImageAAO extends Activity {
    // For ui
	private View.OnClickListener backClickListener = new FinishClickListener(this);
	private ImageView previewImage = null;
	private SeekBar colorLevelBar = null, brightnessBar = null, contrastBar = null, sharpnessBar = null;
	private Spinner ledSpinner = null;
	private ToggleButton freqSwitch = null;
	/**
	 * One listener instance serves all four seek bars, so it receives every bar's changes.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new CameraSeekBarListener(this);
	private CompoundButton.OnCheckedChangeListener freqCheckListener = new CameraToggleListener(this);
	
	// For logic
	private Camera camera = null;
	/**
	 * Created only after onCreate finds a camera. Until then getHandler returns null.
	 */
	private Handler handler = null;
	private RequestCameraTask.Callback settingsCallback = new ImageSettingsCallback(this);
	/**
	 * Volatile so that a change made on one thread is seen by other threads reading through
	 * isRunning and isBusy.
	 */
	private volatile boolean running = false, busy = false;
	/**
	 * Made with this activity at construction. getRefreshRunnable hands it out together with the
	 * handler.
	 */
	private Runnable refreshRunnable = new SnapshotRunnable(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppState is initialised with this activity only when it has no application context yet,
        // so it is set up before setUiContext is called.
        if (AppState.getInstance().appContext == null) {
			AppState.init(this);
		}
		AppState.getInstance().setUiContext(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, because Android rejects it once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier("cfg_cam_img", "layout", getPackageName()));
		((Button) findViewById(getResources().getIdentifier("navBackBtn", "id", getPackageName()))).setOnClickListener(backClickListener);
		previewImage = (ImageView) findViewById(getResources().getIdentifier("previewImage", "id", getPackageName()));
		// All control lookups and camera requests happen only when the layout has previewImage.
		// Otherwise every control field stays null.
		if (previewImage != null) {
			colorLevelBar = (SeekBar) findViewById(getResources().getIdentifier("colorLevelBar", "id", getPackageName()));
			colorLevelBar.setOnSeekBarChangeListener(seekBarListener);
			brightnessBar = (SeekBar) findViewById(getResources().getIdentifier("brightnessBar", "id", getPackageName()));
			brightnessBar.setOnSeekBarChangeListener(seekBarListener);
			contrastBar = (SeekBar) findViewById(getResources().getIdentifier("contrastBar", "id", getPackageName()));
			contrastBar.setOnSeekBarChangeListener(seekBarListener);
			sharpnessBar = (SeekBar) findViewById(getResources().getIdentifier("sharpnessBar", "id", getPackageName()));
			sharpnessBar.setOnSeekBarChangeListener(seekBarListener);
			findViewById(getResources().getIdentifier("ledLbl", "id", getPackageName()));
			ledSpinner = (Spinner) findViewById(getResources().getIdentifier("ledSpinner", "id", getPackageName()));
			// The order matters: positions 0, 1 and 2 (Auto, On, Off) are what buildImageSettings
			// maps to the auto, night and day ICR values.
			String[] spinnerList = {
                    getString(getResources().getIdentifier("Auto", "string", getPackageName())),
                    getString(getResources().getIdentifier("On", "string", getPackageName())),
                    getString(getResources().getIdentifier("Off", "string", getPackageName()))
            };
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ledSpinner.setAdapter(spinnerAdapter);
			ledSpinner.setOnItemSelectedListener(new CameraSpinnerListener(this));
			freqSwitch = (ToggleButton) findViewById(getResources().getIdentifier("freqSwitch", "id", getPackageName()));
			freqSwitch.setOnCheckedChangeListener(freqCheckListener);
			
			camera = AppState.getInstance().getCurrentCamera();
			// Without a current camera the screen stays open with no handler, running left false
			// and no requests sent.
			if (camera == null) {
				MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", 0);
				return;
			}
			// Created on the calling thread, which is the UI thread in onCreate, so runnables
			// posted to it run there.
			handler = new Handler();
			running = true;
			
			// Fetches a snapshot of this camera for the preview, with this activity passed to the
			// task.
			new SnapshotFetchTask(this).execute(camera);
			
			RequestCameraTask taskGetImageSettings = new RequestCameraTask();
			taskGetImageSettings.setCamera(camera);
			// begin starts the task before the request; the current settings come back through
			// settingsCallback.
			taskGetImageSettings.begin();
			taskGetImageSettings.getImageSettings(settingsCallback);
		}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing running lets code that checks isRunning see that the screen is gone.
		running = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Keeps the preview at 4:3: a width of 640 gives a height of 480, and integer division
			// truncates, so 642 gives 481. This runs on every focus gain, since the width is known
			// only after layout.
			int fixedImageHeight = this.previewImage.getWidth() * 3 / 4;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.previewImage.getWidth(), fixedImageHeight);
			this.previewImage.setLayoutParams(lp);
		}
	}
    
	/**
	 * Reads the controls, so it needs a setup that got as far as finding the seek bars. Each bar's
	 * progress is written as a decimal string, e.g. brightness at 50 gives "50".
	 */
	public static Properties buildImageSettings(ConfigCameraImageAAO ctx) {
		Properties newImageSettings = new Properties();
	        newImageSettings.setProperty("ImageSource.I0.Sensor.ColorLevel", Integer.toString(ctx.colorLevelBar.getProgress()));
            newImageSettings.setProperty("ImageSource.I0.Sensor.Brightness", Integer.toString(ctx.brightnessBar.getProgress()));
            newImageSettings.setProperty("ImageSource.I0.Sensor.Contrast", Integer.toString(ctx.contrastBar.getProgress()));
            newImageSettings.setProperty("ImageSource.I0.Sensor.Sharpness", Integer.toString(ctx.sharpnessBar.getProgress()));
            
            // A position outside 0 to 2, such as -1 when nothing is selected, leaves the ICR key
            // unset.
            switch (ctx.ledSpinner.getSelectedItemPosition()) {
                case 0:
                    newImageSettings.setProperty("ImageSource.I0.DayNight.ICR", "auto");
                    break;
                case 1:
                    newImageSettings.setProperty("ImageSource.I0.DayNight.ICR", "night");
                    break;
                case 2:
                    newImageSettings.setProperty("ImageSource.I0.DayNight.ICR", "day");
                    break;
                default:
                    break;
            }
            
            // Checked means ntsc and unchecked means pal, so this key is always written.
            if (ctx.freqSwitch.isChecked())
                newImageSettings.setProperty("ImageSource.I0.Video.DetectedType", "ntsc");
            else
                newImageSettings.setProperty("ImageSource.I0.Video.DetectedType", "pal");
	        
		return newImageSettings;
	}
	
	/**
	 * These accessors let the listener, runnable and task classes, which are given this activity,
	 * read its private state.
	 */
	public static Handler getHandler(ConfigCameraImageAAO ctx) {
		return ctx.handler;
	}
	public static Runnable getRefreshRunnable(ConfigCameraImageAAO ctx) {
		return ctx.refreshRunnable;
	}
	public static boolean isRunning(ConfigCameraImageAAO ctx) {
		return ctx.running;
	}
	public static boolean isBusy(ConfigCameraImageAAO ctx) {
		return ctx.busy;
	}
	/**
	 * Returns the value just stored, so the call can be used inside a condition.
	 */
	public static boolean setBusy(ConfigCameraImageAAO ctx, boolean b) {
		return (ctx.busy = b);
	}
	public static ImageView getPreviewImage(ConfigCameraImageAAO ctx) {
		return ctx.previewImage;
	}
	
	public static Camera getCamera(ConfigCameraImageAAO ctx) {
		return ctx.camera;
	}
	public static RequestCameraTask.Callback getSettingsCallback(ConfigCameraImageAAO ctx) {
		return ctx.settingsCallback;
	}
	public static SeekBar getColorLevelBar(ConfigCameraImageAAO ctx) {
		return ctx.colorLevelBar;
	}
	public static SeekBar getBrightnessBar(ConfigCameraImageAAO ctx) {
		return ctx.brightnessBar;
	}
	public static SeekBar getContrastBar(ConfigCameraImageAAO ctx) {
		return ctx.contrastBar;
	}
	public static SeekBar getSharpnessBar(ConfigCameraImageAAO ctx) {
		return ctx.sharpnessBar;
	}
	public static Spinner getLedSpinner(ConfigCameraImageAAO ctx) {
		return ctx.ledSpinner;
	}
	public static ToggleButton getFreqSwitch(ConfigCameraImageAAO ctx) {
		return ctx.freqSwitch;
	}
}
