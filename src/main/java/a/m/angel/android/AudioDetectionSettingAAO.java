/*
 * Activity screen for setting one camera's audio-detection sensitivity with an inverted seek bar.
 * onCreate resolves its layout and views by resource name, attaches listener objects to the seek
 * bar and the back and done buttons, reads the camera from the intent and starts an
 * AlarmLevelFetcher thread. The static accessors take the activity as an argument so that those
 * helper classes can read and change its private fields. setSensitivity moves the seek bar and
 * forwards the value through the handler. showProgressDialog shows a spinner and starts a
 * SettingSender thread.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AlarmLevelFetcher;
import unnamed.AppState;
import unnamed.BackClickListener5;
import unnamed.AudioSettingClickListener;
import unnamed.DetectionHandler;
import unnamed.ProgressCancelListener;
import unnamed.AudioDetectionDismissListener;
import unnamed.AudioDetectionSeekBarListener;
import unnamed.SettingSender;

// -----------------------------------------------------------------
//	  AudioDetectionSettingAAO
// -----------------------------------------------------------------
public class AudioDetectionSettingAAO extends Activity {

	/**
	 * Holds the activity from the latest onCreate, returned by getInstance to code that has no
	 * reference to it.
	 */
	private static AudioDetectionSettingAAO instance = null;
	private Camera camera = null;
	private int cameraId = 0;
	private int counter = 0;
	private boolean enabled = false;
	private int cameraIndex = 0;
	private TextView sensitiveValueView = null;
	private Button backButton = null;
	private Button doneButton = null;
	private SeekBar sensitiveSeekBar = null;
	private ProgressDialog progressDialog = null;

	private View.OnClickListener backListener = new BackClickListener5(this);
	private View.OnClickListener doneListener = new AudioSettingClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new AudioDetectionSeekBarListener(this);
    /**
     * Receives messages with what == 0 from setSensitivity, whose obj is the sensitivity string as
     * received.
     */
    public Handler handler = new DetectionHandler(this);


	// SETTER
	public static int resetCounter(AudioDetectionSettingAAO a, int num){ a.counter=0;                                    return 0;     }

	// GETTER
	public static AudioDetectionSettingAAO 	getInstance(){          	return instance;                    	}
	public static Camera 					getCamera(AudioDetectionSettingAAO a){       			return a.camera; }
	
	// OTHERS

	// The seek bar is inverted: a higher sensitivity value means a lower progress.
	public static void setSensitivity(AudioDetectionSettingAAO a, String data){

		// Maps sensitivity onto the inverted bar, e.g. data "30" gives progress 70; a non-numeric
		// string throws NumberFormatException before the bar or the handler is touched.
		int progress = 100-Integer.valueOf(data);
		a.sensitiveSeekBar.setProgress(progress);

		// The original string, not the computed progress, is what the handler gets.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = data;
		a.handler.sendMessage(msg);

	}

	/**
	 * Every call starts a new AlarmLevelFetcher thread; runBackgroundTask lets helper classes
	 * start another one.
	 */
	private void startBackgroundTask(){
		Thread br = new Thread(new AlarmLevelFetcher(this));
		br.start();
	}

	public static boolean isEnabled(AudioDetectionSettingAAO a){           return a.enabled;                         }
	public static int getCameraIndex(AudioDetectionSettingAAO a){          return a.cameraIndex;                  }
	public static int getCounter(AudioDetectionSettingAAO a){              return a.counter;                       }
	/**
	 * Post-increment, so it returns the old value: with counter 2 it returns 2 and leaves 3.
	 */
	public static int incrementCounter(AudioDetectionSettingAAO a){        return a.counter++;                  }
	public static void runBackgroundTask(AudioDetectionSettingAAO a){      a.startBackgroundTask();        }

	public static SeekBar getSensitiveSeekBar(AudioDetectionSettingAAO a){          return a.sensitiveSeekBar;    }
	public static void showProgressDialog(AudioDetectionSettingAAO a){

		// The dialog is built once and reused, so the cancel and dismiss listeners are attached
		// only on the first call.
		if(a.progressDialog == null){
			a.progressDialog = new ProgressDialog(a);
			a.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			a.progressDialog.setOnCancelListener(new ProgressCancelListener(a));
			a.progressDialog.setOnDismissListener(new AudioDetectionDismissListener(a)); 
		}

		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		a.progressDialog.setMessage(a.getString(a.getResources().getIdentifier("Proceeding", "string", a.getPackageName())));
		a.progressDialog.show();

		// The sender thread starts only after the dialog is showing, and each call starts another
		// thread.
		Thread th = new Thread(new SettingSender(a));
		th.start();
		
	}


	public static Button getBackButton(AudioDetectionSettingAAO a){                 return a.backButton;                      }
	public static Button getDoneButton(AudioDetectionSettingAAO a){                 return a.doneButton;                     }
	public static TextView getSensitiveValueView(AudioDetectionSettingAAO a){       return a.sensitiveValueView; }
	public static ProgressDialog getProgressDialog(AudioDetectionSettingAAO a){     return a.progressDialog;           }




	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// AppState is initialised here only when no application context has been stored yet.
		if(AppState.getInstance().appContext == null)
			AppState.init(this);
		setContentView(getResources().getIdentifier("audio_settings", "layout", getPackageName()));

		sensitiveSeekBar = (SeekBar)findViewById(getResources().getIdentifier("sensitiveSeekBar", "id", getPackageName()));
		// Sets the starting value of 50, which is sensitivity 50 under the inverted mapping,
		// before the listener is attached, so this initial set does not reach the listener.
		sensitiveSeekBar.setProgress(50);
		sensitiveSeekBar.setOnSeekBarChangeListener(seekBarListener);	


		sensitiveValueView = (TextView)findViewById(getResources().getIdentifier("sensitiveValue", "id", getPackageName()));

		backButton =(Button)findViewById(getResources().getIdentifier("back", "id", getPackageName()));
		backButton.setOnClickListener(backListener);

		doneButton =(Button)findViewById(getResources().getIdentifier("done", "id", getPackageName()));
		doneButton.setOnClickListener(doneListener);


		Intent intent = getIntent();

		// Without extras the camera id defaults to 1 and the index to 0.
		cameraId = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		camera = Camera.loadById(cameraId);

		enabled = AppState.getInstance().isCameraReady(cameraIndex);
		// The counter is reset before the fetch thread starts, so the thread always begins from 0.
		counter = 0;
		startBackgroundTask();

	}


	/**
	 * The lifecycle overrides below add nothing beyond the superclass calls.
	 */
	@Override	
	protected void onStart() {
		super.onStart();
	}

	@Override	
	protected void onResume() {
		super.onResume();
	}

	@Override	
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



}
