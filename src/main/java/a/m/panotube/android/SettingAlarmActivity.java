/*
 * Lets the user view and change a camera's motion-detection, audio-detection and notification
 * settings by calling the camera's config.cgi over HTTP. onCreate loads the Camera by the id
 * passed in the Intent, wires up the views, shows a spinner and starts an HttpCgiTask in mode 0
 * that lists the current values; an AlarmSettingHandler is attached to receive the reply. On OK,
 * the notify choice is stored on the Camera and through its CameraDao, then one motion request and
 * one audio request are started, each task tagged with a mode from 1 to 4. The two sensitivity
 * dropdowns share one PopupWindow field, and the popupDisplay and sensitiveDialog flags decide
 * whether a popup may open and which TextView receives the picked value. The public static methods
 * at the end give outside code access to private views, the progress dialog and the isMove flag,
 * and let it trigger sendMotionConfig.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.AlarmSettingHandler;
import unnamed.AlarmSettingSwipeListener;
import unnamed.CameraDao;
import unnamed.HttpCgiTask;

/**
 * The activity implements OnGestureListener, but its own gesture callbacks all return false. Touch
 * gestures are handled by the AlarmSettingSwipeListener that gestureDetector is built with.
 */
public class SettingAlarmActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
   /**
    * Assigned only in onCreate. dispatchTouchEvent and onTouchEvent use it without a null check,
    * so they depend on onCreate having run first.
    */
   private GestureDetector gestureDetector;
   
   private Button okButton;
   private Button cancelButton;
   

   private CheckBox moveCheckBox,audioCheckBox,notifyCheckBox;
   
 
   
   private ImageView sensitiveDropView;
   private ImageView audioSensitiveDropView;
   private TextView sensitivityView;
   private TextView audioSensitivityView;
   
   private View moveView;
   private View moveAudioView;
   private TextView titleView;

   private ProgressDialog progress;
   
   /**
    * This default instance is replaced in onCreate by the Camera loaded for cnid. Every URL and
    * every set of credentials below is read from that loaded camera.
    */
   private Camera camera = new Camera();
   /**
    * Always holds the most recently started task, because each request builds a new HttpCgiTask
    * and stores it here before calling begin(). onDestroy cancels whatever it holds at that
    * moment.
    */
   private HttpCgiTask httpTask = new HttpCgiTask(0);	
   /**
    * Set only when OK is pressed, so it stays null if the user never saves. onDestroy checks it
    * for null before cancelling.
    */
   private HttpCgiTask motionTask;
   private AlarmSettingHandler alarmSettingHandler =new AlarmSettingHandler(this);
   /**
    * Written only through setMotionEnabled. sendMotionConfig reads it to choose between updating
    * the existing Motion.M0 group (true) and adding a new Motion group (false).
    */
   private boolean isMove = false;
   /**
    * Filled from the "cameraNID" extra, which falls back to 1 when the Intent lacks it.
    */
   private int cnid = 0;
   private String camname = "";
  
   private boolean popupDisplay = false; // 该弹出框是否可见
   /**
    * Both dropdowns share this one field, and each open replaces it. The item clicks, onTouch and
    * onDestroy dismiss whichever popup it holds at the time.
    */
   private PopupWindow sensitivePopuwindows;
  
   /**
    * Tells an item click in the shared popup where to write its value: true means the motion
    * sensitivity view, false means the audio sensitivity view.
    */
   private boolean sensitiveDialog = true;
   public SettingAlarmActivity() {
	   
	   new GestureDetector(this);
	   new HttpCgiTask(0);
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       Intent mIntent = getIntent();
       
       // If the "camname" extra is absent, camname becomes null and the title later shows the text
       // "null", because Java string concatenation renders null that way.
       camname = mIntent.getStringExtra("camname");
       cnid = mIntent.getIntExtra("cameraNID",1);
       mIntent.getIntExtra("groupNID", 1);
       
       // Layouts, ids, drawables and strings are resolved by name at runtime through
       // getIdentifier. getIdentifier returns 0 when a name is missing, so a renamed resource
       // leads to a failed lookup and a null view rather than a compile error.
       setContentView(getResources().getIdentifier("settingalarm", "layout", getPackageName()));
       
       
       camera = Camera.loadById(cnid);
        moveCheckBox = (CheckBox) findViewById(getResources().getIdentifier("alerm_cbx_move_layout", "id", getPackageName()));
        
        sensitivityView = (TextView) findViewById(getResources().getIdentifier("alerm_tv_sensitivity", "id", getPackageName()));
        findViewById(getResources().getIdentifier("alerm_tv_triggerlevel", "id", getPackageName()));
        
        
        sensitiveDropView = (ImageView) findViewById(getResources().getIdentifier("alerm_img_sensitive_drop", "id", getPackageName()));
        moveView = (View) findViewById(getResources().getIdentifier("alerm_moveview", "id", getPackageName()));
        audioCheckBox = (CheckBox) findViewById(getResources().getIdentifier("alerm_cbx_move_audio_layout", "id", getPackageName()));
        notifyCheckBox = (CheckBox) findViewById(getResources().getIdentifier("alerm_cbx_show_notify", "id", getPackageName()));
        
        audioSensitivityView = (TextView) findViewById(getResources().getIdentifier("alerm_tv_audio_sensitivity", "id", getPackageName()));
        audioSensitiveDropView = (ImageView) findViewById(getResources().getIdentifier("alerm_img_sensitive_audio_drop", "id", getPackageName()));
        moveAudioView = (View) findViewById(getResources().getIdentifier("alerm_moveview2", "id", getPackageName()));
        
        okButton = (Button) findViewById(getResources().getIdentifier("alerm_ok", "id", getPackageName()));
        cancelButton = (Button) findViewById(getResources().getIdentifier("alerm_cancel", "id", getPackageName()));

        titleView =  (TextView) findViewById(getResources().getIdentifier("tv_camera_setting", "id", getPackageName()));
      
        RelativeLayout topView = (RelativeLayout) findViewById(getResources().getIdentifier("top", "id", getPackageName()));
     
        // Decodes the top_bg drawable and tiles it in both directions to fill the header bar, with
        // dithering turned on.
        Bitmap b = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("top_bg", "drawable", getPackageName()));
		BitmapDrawable bd = new BitmapDrawable(b);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		topView.setBackgroundDrawable(bd);
      
        
        ScrollView rootView = (ScrollView) findViewById(getResources().getIdentifier("scrollView1", "id", getPackageName()));
        
        // A touch on the scroll view dismisses any open sensitivity popup; see onTouch.
        rootView.setOnTouchListener(this);
        
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sensitiveDropView.setOnClickListener(this);
        // These two checkboxes show or hide their detail sections through onCheckedChanged.
        moveCheckBox.setOnCheckedChangeListener(this);
        audioSensitiveDropView.setOnClickListener(this);
        audioCheckBox.setOnCheckedChangeListener(this);

        titleView.setText(camname + "  "+ getResources().getString(getResources().getIdentifier("setting_alerm", "string", getPackageName())));
        gestureDetector = new GestureDetector(new AlarmSettingSwipeListener(this));
        // 设置默认值
        sensitivityView.setText("9");
        audioSensitivityView.setText("5");
        
        // maxConnections serves as the stored notification flag: 0 means unchecked and any other
        // value means checked. The OK handler writes it back as 0 or 1.
        if(camera.maxConnections == 0) {
	 	   
  		   notifyCheckBox.setChecked(false);
        }
        else
        {
           notifyCheckBox.setChecked(true);
          
        }
        
        // The spinner stays up while the list request runs. This class dismisses it only in
        // onDestroy; the static getProgressDialog method gives outside code access to it.
        progress = new ProgressDialog(SettingAlarmActivity.this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String alerm_getparams = getString(getResources().getIdentifier("alerm_getparams", "string", getPackageName()));
        progress.setMessage(alerm_getparams);
        progress.show();
        
         
         StringBuffer urlSb = new StringBuffer();        
	 	 // Requests three groups in one call: the audio detection switch, the audio alarm level
	 	 // and the motion sensitivity.
	 	 urlSb.append("http://").append(camera.host).append(":")
	 	   .append(Integer.toString(camera.port))
		   .append("/config.cgi?action=list&group=EventDetection.AudioDetection,AudioSource.A0.AlarmLevel,Motion.M0.Sensitivity");
	  	String httpUrl = urlSb.toString();  
	  	
	  	// An HttpCgiTask is configured through its public fields (handler, camera, credentials,
	  	// URL, mode) and then started with begin(). Mode 0 marks this request as the initial
	  	// parameter list.
	  	httpTask = new HttpCgiTask(0);
	    alarmSettingHandler = new AlarmSettingHandler(this);
        httpTask.handler = alarmSettingHandler;
        httpTask.camera = camera;
        httpTask.setCredentials3(camera.username, camera.password);
        httpTask.cgiUrl = httpUrl;
        httpTask.mode = 0;
	  	
	  	httpTask.begin();

   }
   
   /**
    * Builds and starts the motion request. With isMove true it sends an update for Motion.M0 that
    * uses a fixed rectangle and the chosen sensitivity; with isMove false it asks the camera to
    * add a Motion group from its template. The chosen sensitivity is read from sensitivityView at
    * call time.
    */
   private void sendMotionConfig() {
	   
	   StringBuffer urlSb = new StringBuffer();        
   	 
		if (isMove) {

				// The displayed sensitivity gets a "0" appended, so a chosen 9 is sent as
				// Motion.M0.Sensitivity=90 and a chosen 10 as 100.
				urlSb.append("http://").append(camera.host).append(":")
						.append(Integer.toString(camera.port))
						.append("/config.cgi?action=update&Motion.M0.Left=2250&Motion.M0.Top=2667&Motion.M0.Right=7500&Motion.M0.Bottom=8000&Motion.M0.Sensitivity=")
						.append(sensitivityView.getText().toString())
						.append("0");

		} else {
			
				// add config for Motion
				urlSb
						.append("http://")
						.append(camera.host)
						.append(":")
						.append(Integer.toString(camera.port))
						.append("/config.cgi?action=add&group=Motion&template=Motion");
		}

		String httpUrl = urlSb.toString();

		httpTask = new HttpCgiTask(0);
		alarmSettingHandler = new AlarmSettingHandler(this);
		httpTask.handler = alarmSettingHandler;
		httpTask.camera = camera;
		httpTask.setCredentials3(camera.username, camera.password);
		httpTask.cgiUrl = httpUrl;
		// Mode 1 marks the update request and mode 2 marks the add request, so whatever handles
		// the reply can tell them apart.
		if (isMove) {
			httpTask.mode = 1;
		} else {
			httpTask.mode = 2;
		}

		httpTask.begin();

	}

   
   /**
    * Feeds every touch to the swipe detector before normal dispatch, including touches that child
    * views such as the ScrollView would otherwise consume. The return value still comes from the
    * standard dispatch.
    */
   public boolean dispatchTouchEvent(MotionEvent event) {
       gestureDetector.onTouchEvent(event);
       return super.dispatchTouchEvent(event);
	}
   
   /**
    * Every click comes here, including clicks on items in the inflated popup, because their
    * listeners are also set to this. The view id is compared with ids looked up by name, and the
    * first match wins.
    */
   public void onClick(View v) {

   	if(v.getId() == getResources().getIdentifier("alerm_cancel", "id", getPackageName())) {
   		this.finish();

   		// Called after finish() so the closing screen uses the slide-out animation instead of the
   		// default one.
   		overridePendingTransition(getResources().getIdentifier("in_from_left", "anim", getPackageName()), getResources().getIdentifier("out_to_right", "anim", getPackageName()));
   	
   	}
   	else if(v.getId() == getResources().getIdentifier("alerm_ok", "id", getPackageName())) {
   		
   		// Creates a fresh dialog for the save step; the field now refers to this one instead of
   		// the dialog from onCreate.
   		progress = new ProgressDialog(SettingAlarmActivity.this);
           progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
           
           String alerm_setparams = getString(getResources().getIdentifier("alerm_setparams", "string", getPackageName()));
           
           progress.setMessage(alerm_setparams);
           progress.show();
           // The notify checkbox is saved as 1 or 0 in maxConnections, the same encoding that
           // onCreate reads.
           if(notifyCheckBox.isChecked()) {
        	   
        	   camera.maxConnections = 1;
           }
           else 
           {
        	   camera.maxConnections = 0;
           }
           
           // If getDatabase returns null, the choice is set only on the in-memory Camera and
           // nothing is saved through the DAO.
           CameraDao cd = camera.getDatabase();
           if(cd != null) {
        	   
        	   cd.saveShowNotifyDialog(camera);
           }
           
           
           /**
 	    		 * move detection checkbox checked
 	    		 */
           if(moveCheckBox.isChecked()) {
        	   // Checked: the motion request goes through sendMotionConfig, so the isMove flag
        	   // decides between update and add.
        	   sendMotionConfig();
           }
           else 
           {			
        	   // Unchecked: asks the camera to remove the Motion.M0 group. Mode 3 marks this
        	   // removal request.
        	   StringBuffer urlSbMoveAudio = new StringBuffer();        
             	 
         	 	urlSbMoveAudio.append("http://").append(camera.host).append(":")
     			   .append(Integer.toString(camera.port))
     			   .append("/config.cgi?action=remove&group=Motion.M0");
                    
              String httpUrlMoveAudio = urlSbMoveAudio.toString();
                    
              httpTask = new HttpCgiTask(0);
        	  alarmSettingHandler = new AlarmSettingHandler(this);
              httpTask.handler = alarmSettingHandler;
              httpTask.camera = camera;
              httpTask.setCredentials3(camera.username, camera.password);
              httpTask.cgiUrl = httpUrlMoveAudio;
              httpTask.mode = 3;
        	  httpTask.begin();
           }
  

          // sensitive params.
           boolean audioChecked = audioCheckBox.isChecked();
           // The audio checkbox is sent as the literal "yes" or "no" for
           // EventDetection.AudioDetection.
           String audio = "no"; 
           if(audioChecked) {
               audio = "yes";	  
           }
           else 
           {
           	audio = "no";
           }
         
           StringBuffer urlSbMoveAudio = new StringBuffer();        
       	 
    	 	// The alarm level is scaled the same way as motion sensitivity: a displayed 5 is sent
    	 	// as AlarmLevel=50.
    	 	urlSbMoveAudio.append("http://").append(camera.host).append(":")
			   .append(Integer.toString(camera.port))
			   .append("/config.cgi?action=update&EventDetection.AudioDetection=")
			   .append(audio)
			   .append("&AudioSource.A0.AlarmLevel=")
			   .append(audioSensitivityView.getText().toString())
			   .append("0");
               String httpUrlMoveAudio = urlSbMoveAudio.toString();
               
               motionTask = httpTask;
               httpTask = new HttpCgiTask(0);
           	   alarmSettingHandler = new AlarmSettingHandler(this);
               httpTask.handler = alarmSettingHandler;
               httpTask.camera = camera;
               httpTask.setCredentials3(camera.username, camera.password);
               httpTask.cgiUrl = httpUrlMoveAudio;
               // Mode 4 marks the audio reply. This task replaces the motion task in httpTask; the
               // motion task is kept in motionTask so onDestroy can cancel both.
               httpTask.mode = 4;
           	   httpTask.begin();

   	}
   	else if( v.getId() == getResources().getIdentifier("alerm_img_sensitive_drop", "id", getPackageName())) {
       // Ignores the tap while a popup is already open. The flag is cleared when an item is picked
       // or when the scroll view is touched.
       if(popupDisplay)
           return;
   		
   		 popupDisplay = true;
   		 // Picks from this popup go to the motion sensitivity view.
   		 sensitiveDialog = true;
   		 
   		 LayoutInflater layoutInflater = LayoutInflater.from(SettingAlarmActivity.this);
   		 // Inflated with no parent, so the root's own layout params are not applied; the
   		 // PopupWindow below sets the size instead.
   		 LinearLayout groupMoveModePopwin = (LinearLayout) layoutInflater.inflate( 
   					getResources().getIdentifier("alermsensitivepopwindow", "layout", getPackageName()), null);
   		 
   		TextView sensitive10 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_10", "id", getPackageName()));
   		TextView sensitive9 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_9", "id", getPackageName()));
   		TextView sensitive8 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_8", "id", getPackageName()));
   		TextView sensitive7 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_7", "id", getPackageName()));
   		TextView sensitive6 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_6", "id", getPackageName()));
   		TextView sensitive5 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_5", "id", getPackageName()));
   		TextView sensitive4 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_4", "id", getPackageName()));
   		TextView sensitive3 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_3", "id", getPackageName()));
   		TextView sensitive2 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_2", "id", getPackageName()));
   		TextView sensitive1 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_1", "id", getPackageName()));
   		 
		// Each of the ten items routes back to onClick, where its id picks the digit.
		sensitive10.setOnClickListener(this);
		sensitive9.setOnClickListener(this);
		sensitive8.setOnClickListener(this);
		sensitive7.setOnClickListener(this);
		sensitive6.setOnClickListener(this);
		sensitive5.setOnClickListener(this);
		sensitive4.setOnClickListener(this);
		sensitive3.setOnClickListener(this);
		sensitive2.setOnClickListener(this);
		sensitive1.setOnClickListener(this);
		
		// The width is fixed at 160 pixels and the height wraps the content. The popup is shown
		// below sensitivityView, shifted 120 px left and 10 px down.
		sensitivePopuwindows = new PopupWindow(groupMoveModePopwin, 160, ViewGroup.LayoutParams.WRAP_CONTENT);
		sensitivePopuwindows.showAsDropDown(sensitivityView,  -120, 10);

   	}
   	else if( v.getId() == getResources().getIdentifier("alerm_img_sensitive_audio_drop", "id", getPackageName())) {

   		if(popupDisplay)
   			return;
   		
        
        
   		 popupDisplay = true;
   		 // Same popup layout as the motion dropdown, but false sends the pick to the audio
   		 // sensitivity view.
   		 sensitiveDialog = false;
   		 LayoutInflater layoutInflater = LayoutInflater.from(SettingAlarmActivity.this);
   		 LinearLayout groupMoveModePopwin = (LinearLayout) layoutInflater.inflate( 
   					getResources().getIdentifier("alermsensitivepopwindow", "layout", getPackageName()), null);
   		 
   		TextView sensitive10 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_10", "id", getPackageName()));
   		TextView sensitive9 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_9", "id", getPackageName()));
   		TextView sensitive8 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_8", "id", getPackageName()));
   		TextView sensitive7 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_7", "id", getPackageName()));
   		TextView sensitive6 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_6", "id", getPackageName()));
   		TextView sensitive5 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_5", "id", getPackageName()));
   		TextView sensitive4 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_4", "id", getPackageName()));
   		TextView sensitive3 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_3", "id", getPackageName()));
   		TextView sensitive2 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_2", "id", getPackageName()));
   		TextView sensitive1 = (TextView) groupMoveModePopwin.findViewById(getResources().getIdentifier("sensitive_1", "id", getPackageName()));
   		 
		sensitive10.setOnClickListener(this);
		sensitive9.setOnClickListener(this);
		sensitive8.setOnClickListener(this);
		sensitive7.setOnClickListener(this);
		sensitive6.setOnClickListener(this);
		sensitive5.setOnClickListener(this);
		sensitive4.setOnClickListener(this);
		sensitive3.setOnClickListener(this);
		sensitive2.setOnClickListener(this);
		sensitive1.setOnClickListener(this);
		
		sensitivePopuwindows = new PopupWindow(groupMoveModePopwin, 160, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchored under the audio value instead, with the same 120 px left and 10 px down offset.
		sensitivePopuwindows.showAsDropDown(audioSensitivityView,  -120, 10);
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_10", "id", getPackageName())) {
   		
   		// Each of the ten item branches does the same three steps: close the popup, clear
   		// popupDisplay so another dropdown can open, and write its digit to the view selected by
   		// sensitiveDialog.
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			
   			sensitivityView.setText("10");
   		}
   		else 
   		{
   			audioSensitivityView.setText("10");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_9", "id", getPackageName())) {
       sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("9");
   		}
   		else 
   		{
   			audioSensitivityView.setText("9");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_8", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("8");
   		}
   		else 
   		{
   			audioSensitivityView.setText("8");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_7", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("7");
   		}
   		else 
   		{
   			audioSensitivityView.setText("7");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_6", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("6");
   		}
   		else 
   		{
   			audioSensitivityView.setText("6");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_5", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("5");
   		}
   		else 
   		{
   			audioSensitivityView.setText("5");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_4", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("4");
   		}
   		else 
   		{
   			audioSensitivityView.setText("4");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_3", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("3");
   		}
   		else 
   		{
   			audioSensitivityView.setText("3");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_2", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("2");
   		}
   		else 
   		{
   			audioSensitivityView.setText("2");
   		}
   		
   	}
   	else if( v.getId() == getResources().getIdentifier("sensitive_1", "id", getPackageName())) {
   		sensitivePopuwindows.dismiss();
   		
   		popupDisplay = false;
   		if(sensitiveDialog) {
   			sensitivityView.setText("1");
   		}
   		else 
   		{
   			audioSensitivityView.setText("1");
   		}
   		
   	}
   }
	  
   
  
   /**
    * Stops pending requests and closes any open windows so none of them outlives the activity.
    */
   @Override
   protected void onDestroy() {
	   
	   try {
		   
		   // Cancels the task currently in httpTask; any exception from cancel is ignored so
		   // destruction continues.
		   httpTask.cancel();
	   }
	   catch (Exception e) {
			
	   }
	   // Only set after OK is pressed. When OK was pressed, this is the motion task that was
	   // replaced in httpTask by the audio task.
	   try {
		   if (motionTask != null)
			   motionTask.cancel();
	   }
	   catch (Exception e) {
			
	   }
	   // Only the most recent dialog is checked here, since the field was overwritten on each OK.
	   if (progress != null && progress.isShowing())
		   progress.dismiss();
	
	   super.onDestroy();
	   // The popup is dismissed after super.onDestroy(), and only if one was created and is still
	   // showing.
	   if(sensitivePopuwindows != null && sensitivePopuwindows.isShowing())
		   sensitivePopuwindows.dismiss();
	   
   }

@Override
public void overridePendingTransition(int enterAnim, int exitAnim) {
	   
	   super.overridePendingTransition(enterAnim, exitAnim);
   
}


/**
 * These are the activity's own OnGestureListener callbacks. gestureDetector is built with
 * AlarmSettingSwipeListener instead of this, and these methods all report the event as not
 * handled.
 */
@Override
public boolean onDown(MotionEvent arg0) {
	return false;
}

@Override
public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
		float arg3) {
	return false;
}

@Override
public void onLongPress(MotionEvent arg0) {
	
}

@Override
public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		float distanceY) {
	return false;
}

@Override
public void onShowPress(MotionEvent arg0) {
	
}

@Override
public boolean onSingleTapUp(MotionEvent arg0) {
	return false;
}


/**
 * A touch on the scroll view closes an open sensitivity popup and resets popupDisplay. It returns
 * false so the ScrollView still receives the touch and can scroll.
 */
public boolean onTouch(View v, MotionEvent event) {

 	if(v.getId() == getResources().getIdentifier("scrollView1", "id", getPackageName())) {

 		if (sensitivePopuwindows != null && sensitivePopuwindows.isShowing()) {
 			sensitivePopuwindows.dismiss();
 		
 	   		popupDisplay = false;
 			
 		}
 		
 	}
	return false;
}


/**
 * Handles touches that no view consumed; the swipe detector's result is returned as whether the
 * event was handled.
 */
public boolean onTouchEvent(MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
 }

/**
 * Each checkbox shows its detail section when checked and removes it from the layout with GONE
 * when unchecked. Boxes with any other id are ignored.
 */
@Override
public void onCheckedChanged(CompoundButton bx, boolean checked) {
	
	if( bx.getId() == getResources().getIdentifier("alerm_cbx_move_layout", "id", getPackageName()) ) {
		

		 if(checked)
			 moveView.setVisibility(View.VISIBLE);
		 else {
			 
			 moveView.setVisibility(View.GONE);
		 }
			
	}
	else if(bx.getId() == getResources().getIdentifier("alerm_cbx_move_audio_layout", "id", getPackageName())) {
		
		 
		 if(checked)
			 moveAudioView.setVisibility(View.VISIBLE);
		 else {
			 
			 moveAudioView.setVisibility(View.GONE);
		 }
		 
	}
	
}


/**
 * Lets code outside the activity start the motion request; it uses whatever isMove value is
 * current at that time.
 */
public static void runSendMotionConfig(SettingAlarmActivity alarmSettingActivity) {
	
	alarmSettingActivity.sendMotionConfig();	
	
}

/**
 * Static accessors like this one give other classes access to private views without subclassing
 * the activity.
 */
public static CheckBox getMoveCheckBox(SettingAlarmActivity alarmSettingActivity) {
		
	    return alarmSettingActivity.moveCheckBox;
	   
}

/**
 * Sets the flag that sendMotionConfig reads and returns the argument unchanged.
 */
public static boolean setMotionEnabled(SettingAlarmActivity alarmSettingActivity, boolean enabled) {
	
	alarmSettingActivity.isMove = enabled;
	return enabled;
	
}
public static TextView getSensitivityView(SettingAlarmActivity alarmSettingActivity) {
	return alarmSettingActivity.sensitivityView;
}

public static TextView getAudioSensitivityView(SettingAlarmActivity alarmSettingActivity) {
	return alarmSettingActivity.audioSensitivityView;
}

public static CheckBox getAudioCheckBox(SettingAlarmActivity alarmSettingActivity) {
	
	return alarmSettingActivity.audioCheckBox;
	
}
/**
 * Returns whichever dialog was created last, from onCreate or from the most recent OK.
 */
public static ProgressDialog getProgressDialog(SettingAlarmActivity alarmSettingActivity) {
	
	return alarmSettingActivity.progress;
	
}
}
