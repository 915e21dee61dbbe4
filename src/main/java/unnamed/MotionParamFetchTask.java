/*
 * Fetches the camera's event group parameters over HTTP and passes the response text to
 * checkMotionStatus. The request goes to the local relay port when isMotionEnabled is true, and to
 * the camera's own host and port otherwise. Any exception posts a MotionParamFetchRetry to the
 * main looper.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.MotionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MotionParamFetchTask implements Runnable {
	
	final MotionSettingAAO activity;
	
	public MotionParamFetchTask(MotionSettingAAO activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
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
           			host + ":" + port +
           			Camera.getListCgi() + 
           			Camera.getEventGroupParams(), 
           			MotionSettingAAO.getCamera(activity).username,
           			MotionSettingAAO.getCamera(activity).password);
			// The count is reset before checkMotionStatus runs, so a later failure starts with the
			// full retry allowance.
			MotionSettingAAO.resetLoadCount(activity, 0);
    		Log.v("okhttp","response = "+response);
            MotionSettingAAO.checkMotionStatus(activity, response);
        }catch(Exception e) {
    		Log.v("okhttp","e = "+Log.getStackTraceString(e));
    		Handler handler = new Handler(Looper.getMainLooper());
    		handler.post(new MotionParamFetchRetry(this));
        }
	}
}
