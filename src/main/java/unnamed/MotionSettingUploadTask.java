/*
 * Writes the motion enable state to the camera in one HTTP request. It posts message 1 to the
 * activity's handler with "SettingSuccess" when the response contains "OK", and with
 * "SettingFailed" otherwise. A thrown exception posts a MotionSettingUploadRetry on the main
 * looper instead, and any response resets the load count to 0.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.MotionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class MotionSettingUploadTask implements Runnable {
	final MotionSettingAAO activity;
	
	public MotionSettingUploadTask(MotionSettingAAO activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		Message msg = new Message();
		try{
			HttpFetcher OkHttp = new HttpFetcher();
			String host = MotionSettingAAO.getCamera(activity).host;
			int port = MotionSettingAAO.getCamera(activity).port;
			if(MotionSettingAAO.isMotionEnabled(activity)){
				RequestServer tempRtspServer = AppState.getInstance().getStream(MotionSettingAAO.getCameraIndex(activity));
				host = "127.0.0.1";
				port = tempRtspServer.port;
			}
           
           	String response = OkHttp.fetch("http://" + 
           								   host + 
           								   ":" + 
           								   port +
           								   Camera.getUpdateCgi() + 
           								   Camera.getMotionCellEnableParam() + 
           								   MotionSettingAAO.getEnableState(activity) + 
           								   Camera.getSwInputParam()+
           								   (MotionSettingAAO.getEnableState(activity).equals("yes")?"M0":"") + 
           								   "&Event.E0.Enabled=yes", 
           								   MotionSettingAAO.getCamera(activity).username,
           								   MotionSettingAAO.getCamera(activity).password);
			MotionSettingAAO.resetLoadCount(activity, 0);
			if(response.indexOf("OK") != -1){
				msg.what = 1;
				msg.obj = "SettingSuccess";
	            activity.handler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.obj = "SettingFailed";
	            activity.handler.sendMessage(msg);
			}
    		Log.v("okhttp","response = "+response);
        }catch(Exception e) {
    		Log.v("okhttp","e = "+Log.getStackTraceString(e));
    		Handler handler = new Handler(Looper.getMainLooper());
    		handler.post(new MotionSettingUploadRetry(this));
        }
	}
}
