/*
 * Runs an Android screen that edits one camera's cloud recording settings, stored as keys in the
 * camera's system properties. onCreate gets the camera from the "cameraNID" intent extra. It may
 * route the camera's requests through a local stream port, then loads the properties, binds the
 * widgets and fills them through loadSettings. A result for request code 1 or 2 starts a
 * CloudTokenRefresher through sendSettings. An OK reply to the settings request makes
 * ConfigCloudRecCallback call saveSettings, which writes the widget state back. Static accessors
 * hand the private fields to listener and runnable classes in another package.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask.Callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Properties;

import unnamed.AccountPickClickListener;
import unnamed.AppState;
import unnamed.CloudTokenRefresher;
import unnamed.FinishClickListener2;
import unnamed.MessageUtil;
import unnamed.OpenEventScheduleClickListener;
import unnamed.RequestServer;
import unnamed.ResolutionSelectListener;
import unnamed.SaveRecordSettingsClickListener;
import unnamed.UpdateUsernameRunnable;

public class ConfigCloudRecAAO extends 
   Activity
{
   /**
    * Stays null until onCreate loads it and is cleared again in onDestroy; saveSettings and
    * sendSettings check it before use.
    */
   private Camera camera = null;
   /**
    * Set only by a request code 1 result; a request code 2 result reuses it, so it may still be
    * null then.
    */
   private String userId = null;

   private CheckBox  recordCheckBox = null;
   private TextView  userLabel = null;
   private Button    changeAccountButton = null;
   private RadioGroup recModeGroup = null;
   private CheckBox  autoCleanupCheckBox = null;
   private EditText  cleanupDayText = null;
   private EditText  cleanupPercentText = null;
   private Button    scheduleButton = null;
   private Spinner   videoProfileSpinner = null;
   private Button    saveButton = null;
   
   /**
    * These listeners are built with this before onCreate runs, so they must not expect the widgets
    * to be bound when they are constructed.
    */
   private View.OnClickListener changeAccountListener = new AccountPickClickListener(this);
   private View.OnClickListener scheduleListener = new OpenEventScheduleClickListener(this);
   private AdapterView.OnItemSelectedListener profileSelectedListener = new ResolutionSelectListener(this);
   private Callback cameraCallback = new ConfigCloudRecCallback(this);
   private View.OnClickListener saveListener = new SaveRecordSettingsClickListener(this);
   private View.OnClickListener backListener = new FinishClickListener2(this);

   /**
    * Reads the current widget state into the property set from loadSysProps, then calls
    * saveSysProps. It returns -1 and writes nothing when there is no camera. It dereferences every
    * widget field, so it depends on onCreate having bound them.
    */
   final int saveSettings()
   {
      if (camera == null) return -1;

      Properties prop = camera.loadSysProps();

      if (recordCheckBox.isChecked())
         prop.setProperty("Storelay.recording", "1");
      else
         prop.setProperty("Storelay.recording", "0");

      // The event button is looked up by name at runtime; any other checked button, or none (-1),
      // stores "0".
      if (recModeGroup.getCheckedRadioButtonId() == getResources().getIdentifier("recModeEvtRdo", "id", getPackageName()))
         prop.setProperty("Storelay.recMode", "1");
      else
         prop.setProperty("Storelay.recMode", "0");

      if (autoCleanupCheckBox.isChecked())
         prop.setProperty("Storelay.autoCleanup", "1");
      else
         prop.setProperty("Storelay.autoCleanup", "0");
      
      {
         // Blank or non-numeric text makes parseInt throw, and the value falls back to 7; for
         // example "abc" stores "7". A negative entry such as "-3" is stored as it is.
         int day = 7;
         try 
         {
            String str = cleanupDayText.getText().toString();
            day = Integer.parseInt(str);
         } catch (Exception e) { day = 7; }
         prop.setProperty("Storelay.cleanupDay", String.valueOf(day));
      }
      
      {
         // Same fallback as the day field, with 95: "" stores "95", while "120" is kept unchanged.
         int percent = 95;
         try
         {
            String txt = cleanupPercentText.getText().toString();
            percent = Integer.parseInt(txt);
         } catch (Exception e) { percent = 95; }
         prop.setProperty("Storelay.cleanupPercent", String.valueOf(percent));
      }
      
      {
         // With no selection the position is -1 and is clamped to 0. Position 0 writes 1280x1024
         // with bitrate 600, and every other position writes 640x480 with bitrate 384.
         int sel = videoProfileSpinner.getSelectedItemPosition();
         if (sel < 0) sel = 0;
         if (sel == 0)
         {
            prop.setProperty("Image.I0.Appearance1.Resolution", "1280x1024");
            prop.setProperty("Image.I0.Appearance1.Compression", "90");
            prop.setProperty("Image.I0.RateControl1.MaxTargetBitrate", "600");
         }
         else 
         {
            prop.setProperty("Image.I0.Appearance1.Resolution", "640x480");
            prop.setProperty("Image.I0.Appearance1.Compression", "90");
            prop.setProperty("Image.I0.RateControl1.MaxTargetBitrate", "384");
         }
      }
            
      
      camera.saveSysProps();
      
      return 0;
   }

   /**
    * Static bridge so classes holding only the activity reference can reach the private instance
    * method.
    */
   public static int sendSettings(ConfigCloudRecAAO opener, String username)
   {
      return opener.sendSettings(username);
   }

   /**
    * Sends no properties itself; it starts a CloudTokenRefresher thread for the user name. It
    * returns -1 with an error toast when no camera is loaded.
    */
   private int sendSettings(String username)
   {
      if (camera == null) 
      {
         MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
         return -1;
      }

      (new CloudTokenRefresher(this, username)).start();

      return 0;
   }

   private int loadSettings(Properties prop)
   {
      // A null or empty property set returns -1 and leaves every widget as it is.
      if (prop == null || prop.size() <= 0) return -1;

      String cloudRecording = prop.getProperty("Storelay.recording");
      // The variable recording is reused for three flags. Each failed parse, including a missing
      // key (parseInt(null) throws), resets it to 0, so a missing key shows as unchecked or
      // continuous.
      int recording = 0;
      try
      {
         recording = Integer.parseInt(cloudRecording);
      } catch (Exception e) { recording = 0; }
      if (recording == 1)
         recordCheckBox.setChecked(true);
      else 
         recordCheckBox.setChecked(false);

      String recMode = prop.getProperty("Storelay.recMode");
      try
      {
         recording = Integer.parseInt(recMode);
      } catch (Exception e) { recording = 0; }
      // Only the value 1 selects the event button; any other value, or a missing key, selects
      // continuous.
      if (recording == 1)
         recModeGroup.check(getResources().getIdentifier("recModeEvtRdo", "id", getPackageName()));
      else 
         recModeGroup.check(getResources().getIdentifier("recModeContRdo", "id", getPackageName()));

      String autoCleanup = prop.getProperty("Storelay.autoCleanup");
      try
      {
         recording = Integer.parseInt(autoCleanup);
      } catch (Exception e) { recording = 0; }
      if (recording == 1)
         autoCleanupCheckBox.setChecked(true);
      else 
         autoCleanupCheckBox.setChecked(false);
      
      {
         String cleanupDay = prop.getProperty("Storelay.cleanupDay");
         int day = 7;
         try
         {
            day = Integer.parseInt(cleanupDay);
         } catch (Exception e) { day = 7; }
         cleanupDayText.setText(String.valueOf(day));
      }
      
      {
         String cleanupPercent = prop.getProperty("Storelay.cleanupPercent");
         int percent = 95;
         try
         {
            percent = Integer.parseInt(cleanupPercent);
         } catch (Exception e) { percent = 95; }
         cleanupPercentText.setText(String.valueOf(percent));
      }
      
      {
         // The "" default keeps equals off null. Any value other than exactly "1280x1024" selects
         // position 1, the 640x480 entry, so does a missing key.
         String resolution = prop.getProperty("Image.I0.Appearance1.Resolution", "");
         
         if (resolution.equals("1280x1024"))
         {
            videoProfileSpinner.setSelection(0);
         }
         else 
         {
            videoProfileSpinner.setSelection(1);
         }
      }

      return 0;
   }

   public static Callback getCallback(ConfigCloudRecAAO opener)
   {
      return opener.cameraCallback;
   }
   
   public static int updateUserLabel(ConfigCloudRecAAO opener, String username)
   {
      return opener.updateUserLabel(username);
   }

   /**
    * Posts to the main looper so this can be called from a background thread and still touch the
    * label.
    */
   private int updateUserLabel(String username)
   {
      Handler handler = new Handler(android.os.Looper.getMainLooper());
      handler.post(new UpdateUsernameRunnable(this, username));
      return 0;
   }

   public static String getUserId(ConfigCloudRecAAO opener)
   {
      return opener.userId;
   }

   // Shows the user name found after '=' in a cloud user ID reply
   static int updateUserFromReply(ConfigCloudRecAAO opener, String reply)
   {
      // Only the first '=' counts: "id=a=b" gives p = 2 and shows "a=b". A reply without '='
      // returns -206 and leaves the label unchanged.
      int p = reply.indexOf('=');
      if (p < 0) return -206;

      reply = reply.substring(p + 1);

      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new UpdateUsernameRunnable(opener, reply));
      return 0;
   }
   
   public static Camera getCamera(ConfigCloudRecAAO opener)
   {
      return opener.camera;
   }

   public static TextView getUserLabel(ConfigCloudRecAAO opener)
   {
      return opener.userLabel;
   }

   public static CheckBox getRecordCheckBox(ConfigCloudRecAAO opener)
   {
      return opener.recordCheckBox;
   }

   public static RadioGroup getRecModeGroup(ConfigCloudRecAAO opener)
   {
      return opener.recModeGroup;
   }

   public static EditText getCleanupDayText(ConfigCloudRecAAO opener)
   {
      return opener.cleanupDayText;
   }

   public static EditText getCleanupPercentText(ConfigCloudRecAAO opener)
   {
      return opener.cleanupPercentText;
   }
   
   public static CheckBox getAutoCleanupCheckBox(ConfigCloudRecAAO opener)
   {
      return opener.autoCleanupCheckBox;
   }
   
   public static Spinner getVideoProfileSpinner(ConfigCloudRecAAO opener)
   {
      return opener.videoProfileSpinner;
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
   {
      // Code 1 takes the account name from the AccountManager KEY_ACCOUNT_NAME extra and sends
      // with it. Code 2 resends with the stored userId. Other codes and non-OK results are
      // ignored.
      switch (requestCode)
      {
      case 1:
         if (resultCode == RESULT_OK)
         {
            userId = data.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME);
            Log.d("zzz", "userID=" + userId);

            sendSettings(userId);
         }
         break;
      case 2:
         if (resultCode == RESULT_OK)
         {
            sendSettings(userId);
         }
         break;
      }
      
      return;
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);
      
      // AppState is initialised from this activity only if no application context exists yet; the
      // UI context is replaced on every create.
      if (AppState.getInstance().appContext == null)
         AppState.init(this);
      
      AppState.getInstance().setUiContext(this);
      
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
         WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // requestWindowFeature has to come before setContentView, or Android throws when adding the
      // feature.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(getResources().getIdentifier("cfg_cloud_rec", "layout", getPackageName()));
      
      Button b = (Button)findViewById(getResources().getIdentifier("navBackBtn", "id", getPackageName()));
      b.setOnClickListener(backListener);

      Intent intent = getIntent();

      // Each early return leaves only the back button wired and the other widget fields null.
      if (intent == null)
      {
         MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
         return;
      }
      
      int cameraNID = intent.getIntExtra("cameraNID", -1);
      if (cameraNID < 0) 
      {
         MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
         return;
      }

      camera = Camera.loadById(cameraNID);
      if (camera == null)
      {
         MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
         return;
      }

      {
         AppState appState = AppState.getInstance();

         int cameraIdx = -1;
         // Finds this camera's slot in AppState by matching dipsId; cameraIdx stays -1 when no
         // slot matches.
         for (int i = 0; i < appState.cameras.length; i++)
         {
            if ( appState.cameras[i] != null && camera.dipsId.equals(appState.cameras[i].dipsId) )
            {
               cameraIdx = i;
               break;
            }
         }

         if (cameraIdx != -1 && appState.getSlot(cameraIdx).directConn != 1 && appState.isSlotActive(cameraIdx))
         {
            RequestServer rs = appState.getStream(cameraIdx);
            if (rs != null)
            {
               camera.customHostSet = true;
               camera.setHost("127.0.0.1");
               camera.setPort(rs.port);
               camera.getRequestTask().setConnectTimeout(5000);      // connect timeout (ms)
               camera.getRequestTask().setReadTimeout(35000);       // request reply timeout (ms)
            }
         }
      }

      // Loaded after any redirection above, so the properties come through the local port when one
      // was set.
      Properties prop = camera.loadSysProps();
      if (prop == null) 
      {
         MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
         Log.e("zzz", "cfg_cld_rec: ERR: null sys_props");
         return;
      }
      
      /* Set data to UI widgets */
      
      recordCheckBox = (CheckBox)findViewById(getResources().getIdentifier("cloudRecChk", "id", getPackageName()));

      this.userLabel = (TextView)findViewById(getResources().getIdentifier("cloudUserLbl", "id", getPackageName()));

      // The user label is filled only when the stored user ID is non-empty.
      String username = prop.getProperty("Storelay.userID");
      if (!MessageUtil.isEmpty(username))
      {
         updateUserLabel(username);
      }

      this.changeAccountButton = (Button)findViewById(getResources().getIdentifier("chgCloudAccBtn", "id", getPackageName()));
      changeAccountButton.setOnClickListener(changeAccountListener);

      this.recModeGroup = (RadioGroup)findViewById(getResources().getIdentifier("recModeRdoGrp", "id", getPackageName()));
      
      this.autoCleanupCheckBox = (CheckBox)findViewById(getResources().getIdentifier("autoCleanupChk", "id", getPackageName()));
      
      this.cleanupDayText = (EditText)findViewById(getResources().getIdentifier("cleanupDayTxt", "id", getPackageName()));

      this.cleanupPercentText = (EditText)findViewById(getResources().getIdentifier("cleanupPercentTxt", "id", getPackageName()));

      this.scheduleButton = (Button)findViewById(getResources().getIdentifier("schdBtn", "id", getPackageName()));
      scheduleButton.setOnClickListener(scheduleListener);

      // With MAX_PROFILE 0 the loop runs once and reads only Appearance1.Resolution. A null or
      // "1280x1024" value gives 0; another value such as "640x480" gives 1.
      final int MAX_PROFILE = 0;
      final String DEF_RESOLUTION = "1280x1024";
      final String STR_RESOLUTION[] = {
            "H264 " + DEF_RESOLUTION,
            "H264 640x480"};

      int profileSelected = -1;
      for (int i = 0; i <= MAX_PROFILE; i++)
      {
         String resolution = prop.getProperty(String.format("Image.I0.Appearance%d.Resolution", i + 1));
         
         if (resolution != null && !resolution.equals(DEF_RESOLUTION)) profileSelected = 1;
         else profileSelected = 0;
      }

      videoProfileSpinner = (Spinner)findViewById(getResources().getIdentifier("videoProfileSel", "id", getPackageName()));
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
         android.R.layout.simple_spinner_item, STR_RESOLUTION);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      videoProfileSpinner.setAdapter(adapter);
      videoProfileSpinner.setSelection(profileSelected);
      videoProfileSpinner.setOnItemSelectedListener(profileSelectedListener);
      
      this.saveButton = (Button)findViewById(getResources().getIdentifier("saveBtn", "id", getPackageName()));
      saveButton.setOnClickListener(saveListener);

      // Must run after all widgets are bound, since loadSettings dereferences each one. It sets
      // the spinner again from the same resolution key.
      loadSettings(prop);
      
      return;
   }
   
   @Override
   public void onDestroy()
   {
      super.onDestroy();

      // The camera's request task is released before the reference is dropped.
      if (camera != null) 
      {
         camera.releaseRequestTask();
      }

      camera = null;
      return;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      
      // Repeats the AppState setup from onCreate, so returning to this screen re-registers it as
      // the UI context.
      if (AppState.getInstance().appContext == null)
         AppState.getInstance().init(this);

      AppState.getInstance().setUiContext(this);
      return;
   }
}
