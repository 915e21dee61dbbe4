/*
 * Shows a list of four cloud setting rows for the camera named in the intent. onCreate builds the
 * rows, reads the camera IDs, records whether AppState reports the camera ready, and starts a
 * settings request on a new thread. CloudSettingItemAdapter draws the rows, and
 * CloudSettingItemClickListener handles clicks. The other classes reach the fields through static
 * accessors. checkMotionStatus reports its result to CloudSettingHandler as a message with what 0
 * and a "yes" or "no" object.
 */
package a.m.angel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.CloudSettingHandler;
import unnamed.CloudSettingItemAdapter;
import unnamed.CloudSettingItemClickListener;
import unnamed.SendPingRequestRunnable;
import unnamed.SendSettingsRequestRunnable;
import unnamed.SettingItem2;

public class ConfigCloudSettingAAO extends Activity
{
   private Camera camera = null;
   private int cameraNID = 0;
   private int cameraIndex = 0;
   // UI Objects
   private ListView itemList = null;

   private CloudSettingItemAdapter adapter = null;

   // Data Structures
   private ArrayList items = new ArrayList();

   // State Variables
   private boolean cloudEnabled = false;
   /**
    * Starts as "no"; it is changed only through setStatus, which returns the stored value.
    */
   private String status = "no";

   /**
    * The key includes the '=' separator, as parseField is given it along with the software input
    * key.
    */
   private static String motionEnableKey = "Motion.Cell.Enable=";
   private View.OnClickListener clickListener = new CloudSettingItemClickListener( this );
   private Handler resultHandler = new CloudSettingHandler(this);

   public static Camera getCamera(ConfigCloudSettingAAO opener){
      return opener.camera;
   }

   /**
    * The result is "yes" only when the motion cell field is "yes" and Event.E0.SWInput is "M0".
    * Any exception while parsing or comparing keeps "no". A message is sent in every case, so the
    * handler always gets an answer.
    */
   public static void checkMotionStatus(ConfigCloudSettingAAO opener, String content){
      String motionEnabled = "no";
      try{
         String buf1 = AppState.getInstance().parseField(content, motionEnableKey);
         String buf2 = AppState.getInstance().parseField(content, "Event.E0.SWInput=");
         if (buf1.equals("yes") && buf2.equals("M0")) motionEnabled = "yes";
      }catch(Exception e){

      }
      Message msg = new Message();
      msg.what = 0;
      msg.obj = motionEnabled;
      opener.resultHandler.sendMessage( msg );
   }


   public static String setStatus(ConfigCloudSettingAAO opener, String status){
      opener.status = status;
      return opener.status;
   }

   public static boolean isCloudEnabled(ConfigCloudSettingAAO opener){
      return opener.cloudEnabled;
   }

   public static int getCameraIndex(ConfigCloudSettingAAO opener){
      return opener.cameraIndex;
   }

   public static String getStatus(ConfigCloudSettingAAO opener){
      return opener.status;
   }

   /**
    * The ping request runs on its own thread, so it does not block the caller.
    */
   public static void startBackgroundLoad(ConfigCloudSettingAAO opener){
      Thread thread = new Thread(new SendPingRequestRunnable(opener) );
      thread.start();
   }

   public static CloudSettingItemAdapter getAdapter(ConfigCloudSettingAAO opener){
      return opener.adapter;
   }

   public static ArrayList getItems(ConfigCloudSettingAAO opener){
      return opener.items;
   }

   public static View.OnClickListener getClickListener(ConfigCloudSettingAAO owner)
   {
      return owner.clickListener;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);

      requestWindowFeature(Window.FEATURE_NO_TITLE);

      if (AppState.getInstance().appContext == null)
         AppState.init(this);

      setContentView( getResources().getIdentifier("motion_settings_pre", "layout", getPackageName()) );
      itemList = (ListView) findViewById(getResources().getIdentifier("MotionItemList", "id", getPackageName()));
      // The four rows are added in order 0 to 3, and each row's number matches its list position.
      // Even rows carry "none" and odd rows carry "enable", and every row starts unchecked.
      for(int i = 0; i < 4; i++){
         switch(i){
         case 0:
            items.add(new SettingItem2(this,
                0,
                getString(getResources().getIdentifier("Cloud_Enable", "string", getPackageName())),
               "none", false) );
            break;
         case 1:
            items.add(new SettingItem2(this,
                1,
               getString(getResources().getIdentifier("Cloud_Enable_Set", "string", getPackageName())),
               "enable", false) );
            break;
         case 2:
            items.add(new SettingItem2(this,
                2,
               getString(getResources().getIdentifier("Cloud_Setting", "string", getPackageName())),
               "none", false) );
            break;
         default:
            items.add(new SettingItem2(this,
                3,
               getString(getResources().getIdentifier("Cloud_Setting_Set", "string", getPackageName())),
               "enable", false) );
            break;
         }
      }

      Intent intent = getIntent();
      // A missing cameraNID defaults to 1 and a missing cameraIndex defaults to 0. cloudEnabled is
      // read only once here and is not refreshed later in this class.
      cameraNID = intent.getIntExtra("cameraNID", 1);
      cameraIndex = intent.getIntExtra("cameraIndex", 0);
      camera = Camera.loadById(cameraNID);
      cloudEnabled = AppState.getInstance().isCameraReady(cameraIndex);

      // The settings request runs off the main thread and is started before the adapter is
      // created.
      Thread thread = new Thread(new SendSettingsRequestRunnable(this));
      thread.start();

      adapter = new CloudSettingItemAdapter(this);
      itemList.setAdapter(adapter);
   }

   @Override
   protected void onStart(){
      super.onStart();
   }

   @Override
   protected void onResume(){
      super.onResume();
   }

   @Override
   protected void onPause(){
      super.onPause();
   }

   @Override
   protected void onStop(){
      super.onStop();
   }

   @Override
   protected void onDestroy(){
      super.onDestroy();
   }
}
