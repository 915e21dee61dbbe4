package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.MotionDetectionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MotionSettingsLoader  implements Runnable
{
  final MotionDetectionSettingAAO activity;
  
  public MotionSettingsLoader(MotionDetectionSettingAAO activity)
  {
    this.activity = activity;
  }
  

  public final void run()
  {

      
      try {
    	  
    	  
    	  HttpFetcher fetcher = new HttpFetcher();
    		String host = MotionDetectionSettingAAO.getCamera(activity).host;
    		int port = MotionDetectionSettingAAO.getCamera(activity).port;

    		if (MotionDetectionSettingAAO.isSettingEnabled(activity)) {
    			RequestServer connection = AppState.getInstance().getStream(
    					MotionDetectionSettingAAO.getCameraIndex(activity));
    			host = "127.0.0.1";
    			port = connection.port;
    		}

    		String url = "http://" + host + ":" + port + Camera.getListCgi()
    				+ Camera.getMotionCellGroup();

    		String result = fetcher.fetch(url, MotionDetectionSettingAAO.getCamera(activity).username,
    		        MotionDetectionSettingAAO.getCamera(activity).password  );
    		
    	  // Successfully connected, so reset the counter
    	  MotionDetectionSettingAAO.resetCounter(activity, 0);
    	  
    	  Log.v( "okhttp", "response = " +  result );
    			  
         AppState.getInstance();
         // parseField is given the key with its equals sign; a null result leaves that setting
         // untouched.
         String sensitive =  AppState.parseField( result, "Motion.Cell.Sensitivity=");
         if( sensitive != null ) {
        	 MotionDetectionSettingAAO.applySensitivity(activity, sensitive);
         }
         
         AppState.getInstance();
         String mask =  AppState.parseField( result, "Motion.Cell.Mask=");
         if( mask != null ) {
        	 MotionDetectionSettingAAO.applyGridPattern(activity, mask);
         }
         
         Log.v( "okhttp", "sensitive = " + sensitive );
         Log.v( "okhttp", "mask = " + mask );

      } catch (Exception e) {
    	  Log.v( "okhttp", "e = " + Log.getStackTraceString( e) );
    	  
        new Handler(Looper.getMainLooper()).post(new RetryFetchTask(this));
      }
    
  }
}
