/*
 * Activity listing four audio-detection setting rows for one camera. onCreate fills the rows from
 * string resources, reads the camera from the intent, starts a SettingLoader thread and binds a
 * SettingAdapter to the list. checkDetectionState turns a configuration string into a "yes" or
 * "no" status and a voice-protocol flag, then forwards the status through the handler.
 * loadOrShowProgress then takes one of two paths: with the voice protocol on and the status "yes"
 * it posts a MainThreadRunnable, otherwise it shows a spinner and starts a SettingFetcher thread.
 * Static accessors taking the activity let those helper classes reach its private state.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.AudioSettingHandler;
import unnamed.AudioSettingBackClickListener;
import unnamed.AudioSettingItemClickListener;
import unnamed.DismissListener;
import unnamed.MainThreadRunnable;
import unnamed.SettingProgressCancelListener;
import unnamed.SettingAdapter;
import unnamed.SettingFetcher;
import unnamed.SettingItem;
import unnamed.SettingLoader;

// -----------------------------------------------------------------
//	  AudioSettingAAO
// -----------------------------------------------------------------
public class AudioSettingAAO extends Activity {

	/**
	 * Key prefix passed to parseField to pick the audio-detection switch out of a configuration
	 * string.
	 */
	private static String detectionKey = "EventDetection.AudioDetection=";

	private static AudioSettingAAO instance = null;

	private int counter = 0;
	private Camera camera = null;
	private int cameraId = 0;
	private int cameraIndex = 0;
	private ListView listView = null;
	private SettingAdapter adapter = null;
	/**
	 * Filled once in onCreate; getItems hands out this same list object, not a copy.
	 */
	private ArrayList items = new ArrayList();
	private Button backButton = null;
	private TextView titleView = null;
	/**
	 * Only ever set to true in this code, so once a configuration reports VOICE it stays true for
	 * this activity instance.
	 */
	private boolean voiceProtocol = false;
	private boolean enabled = false;
	/**
	 * Starts as "no" and changes only through setStatus; loadOrShowProgress compares it with
	 * "yes".
	 */
	private String status = "no";
	private ProgressDialog progressDialog = null;
	private View.OnClickListener backListener = new AudioSettingBackClickListener(this);
	private View.OnClickListener itemListener = new AudioSettingItemClickListener(this);

    public Handler handler = new AudioSettingHandler(this);


	// SETTER
	public static int resetCounter(AudioSettingAAO a, int num){ a.counter=0;                                    return 0;     }

	// GETTER
	public static AudioSettingAAO 	getInstance(){          	return instance;                    	}
	public static Camera 					getCamera(AudioSettingAAO a){       			return a.camera; }
	
	// OTHERS

	// Audio detection counts as enabled only when it is switched on and uses input 0.
	public static void checkDetectionState(AudioSettingAAO a, String config){		
		// This local shadows the status field, which the method never writes; the result leaves
		// only through the handler message.
		String status = "no";
		// Any exception while parsing or comparing, including equals on a null result, is
		// swallowed, so "no" is still posted.
		try {
			String detection = AppState.getInstance().parseField(config, detectionKey);
			String input = AppState.getInstance().parseField(config, "Event.E0.ADInput=");
			String protocol = AppState.getInstance().parseField(config, "Event.E0.Actions.A2.Protocol=");
			if(protocol.equals("VOICE"))
				a.voiceProtocol = true;
			// Example: detection "yes" with input "0" gives "yes"; the same detection with input
			// "1" gives "no".
			if(detection.equals("yes") && input.equals("0"))
				status = "yes";
		} catch (Exception e) { }
		// Sent with what == 0 and the status string as obj, on every call, whether or not parsing
		// succeeded.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = status;
		a.handler.sendMessage(msg);

	}

	/**
	 * Returns its argument unchanged so callers can use the stored value directly.
	 */
	public static String setStatus(AudioSettingAAO a, String data){		
		a.status = data;
		return data;
	}

	private void startBackgroundTask(){
		Thread br = new Thread(new SettingLoader(this));
		br.start();
	}

	public static boolean isEnabled(AudioSettingAAO a){           return a.enabled;                         }
	public static int getCameraIndex(AudioSettingAAO a){          return a.cameraIndex;                  }
	public static int getCounter(AudioSettingAAO a){              return a.counter;                       }
	/**
	 * Post-increment: it returns the value held before the increment.
	 */
	public static int incrementCounter(AudioSettingAAO a){        return a.counter++;                  }
	public static void runBackgroundTask(AudioSettingAAO a){      a.startBackgroundTask();        }

	public static ArrayList getItems(AudioSettingAAO a){		return a.items;        }
	public static SettingAdapter getAdapter(AudioSettingAAO a){		return a.adapter;    }
	public static String getStatus(AudioSettingAAO a){		return a.status;               }

	public static void loadOrShowProgress(AudioSettingAAO a){

		// Posting to the main looper lets this be called from a background thread; this branch
		// shows no dialog and starts no fetch thread.
		if(a.voiceProtocol && a.status.equals("yes"))
			new Handler(Looper.getMainLooper()).post(new MainThreadRunnable(a));
		else{
			// Created on first use only, so the cancel and dismiss listeners are attached once.
			if(a.progressDialog == null){
				a.progressDialog = new ProgressDialog(a);
				a.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				a.progressDialog.setOnCancelListener(new SettingProgressCancelListener(a));
				a.progressDialog.setOnDismissListener(new DismissListener(a)); 
			}

			a.progressDialog.setMessage(a.getString(a.getResources().getIdentifier("Proceeding", "string", a.getPackageName())));
			a.progressDialog.show();

			// Every call on this branch starts another SettingFetcher thread after the dialog is
			// shown.
			Thread th = new Thread(new SettingFetcher(a));
			th.start();
		}
		
	}

	public static Button getBackButton(AudioSettingAAO a){                 return a.backButton;                      }
	public static View.OnClickListener getItemListener(AudioSettingAAO a){     return a.itemListener;    }
	public static ProgressDialog getProgressDialog(AudioSettingAAO a){     return a.progressDialog;           }



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(AppState.getInstance().appContext == null)
			AppState.init(this);

		// Layout and view ids are resolved by name at runtime, and an unknown name yields id 0.
		setContentView(getResources().getIdentifier("motion_settings_pre", "layout", getPackageName()));

		listView = (ListView)findViewById(getResources().getIdentifier("MotionItemList", "id", getPackageName()));

		backButton = (Button)findViewById(getResources().getIdentifier("back", "id", getPackageName()));
		backButton.setOnClickListener(backListener);



		titleView = (TextView)findViewById(getResources().getIdentifier("topTitle", "id", getPackageName()));
		titleView.setText(getString(getResources().getIdentifier("Event_Type_Audio", "string", getPackageName())));
		

		// Builds exactly four rows: the even indices 0 and 2 are passed "none" and the odd indices
		// 1 and 3 are passed "enable", all with false; the default branch covers i == 3.
		for(int i = 0 ; i < 4; i++){
			String title = "";
			switch(i){
			case 0:
				title = this.getString(getResources().getIdentifier("Audio_Enable", "string", getPackageName()));
				this.items.add(new SettingItem(this, i, title, "none", false));
				break;
			case 1:
				title = this.getString(getResources().getIdentifier("Audio_Enable_Set", "string", getPackageName()));
				this.items.add(new SettingItem(this, i, title, "enable", false));
				break;
			case 2:
				title = this.getString(getResources().getIdentifier("Audio_Volume", "string", getPackageName()));
				this.items.add(new SettingItem(this, i, title, "none", false));
				break;
			default:
				title = this.getString(getResources().getIdentifier("Audio_Volume_Set", "string", getPackageName()));
				this.items.add(new SettingItem(this, i, title, "enable", false));
				break;
			}
		}

		
		Intent intent = getIntent();

		// Without extras the camera id defaults to 1 and the index to 0.
		cameraId = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		camera = Camera.loadById(cameraId);

		enabled = AppState.getInstance().isCameraReady(cameraIndex);
		counter = 0;
		startBackgroundTask();

		// The adapter is created with the activity after the rows exist and is then attached to
		// the list.
		this.adapter = new SettingAdapter(this);
		listView.setAdapter(this.adapter);

	}

	/**
	 * The lifecycle overrides below only call through to Activity.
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
