/*
 * Sends the motion-detection grid and sensitivity to the camera in one HTTP request. A response
 * containing "OK" posts message 1 with "SettingSuccess", and any other response posts message 1
 * with "SettingFailed". A thrown exception posts a DetectionSettingUploadRetry to the main looper
 * instead.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.MotionDetectionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class DetectionSettingUploadTask implements Runnable {
	final MotionDetectionSettingAAO activity;
	public DetectionSettingUploadTask(MotionDetectionSettingAAO activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		Message msg = new Message();
		try{
			HttpFetcher OkHttp = new HttpFetcher();
			String host = MotionDetectionSettingAAO.getCamera(activity).host;
			int port = MotionDetectionSettingAAO.getCamera(activity).port;
			// Go through the local relay instead of the camera's own address
			if(MotionDetectionSettingAAO.isSettingEnabled(activity)){
				RequestServer tempRtspServer = AppState.getInstance().getStream(MotionDetectionSettingAAO.getCameraIndex(activity));
				host = "127.0.0.1";
				port = tempRtspServer.port;
			}
	           
           	String response = OkHttp.fetch("http://" + 
           								   host + 
           								   ":" + 
           								   port +
           								   Camera.getUpdateCgi() + 
           								   Camera.getMotionCellEnableParam() + "yes" + 
           								   Camera.getMotionCellSensitivityParam() + 
           								   MotionDetectionSettingAAO.getSensitivity(activity) + 
           								   Camera.getMotionCellMaskParam()+
           								   MotionDetectionSettingAAO.getPendingSetting(activity), 
           								   MotionDetectionSettingAAO.getCamera(activity).username,
           								   MotionDetectionSettingAAO.getCamera(activity).password);
			// Any returned response, OK or not, clears the counter, so only a thrown exception
			// leads to a retry.
			MotionDetectionSettingAAO.resetCounter(activity, 0);
			if(response.indexOf("OK") != -1){
				msg.what = 1;
				msg.obj = "SettingSuccess";
	            activity.messageHandler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.obj = "SettingFailed";
	            activity.messageHandler.sendMessage(msg);
			}
    		Log.v("okhttp","response = "+response);
        }catch(Exception e) {
    		Log.v("okhttp","e = "+Log.getStackTraceString(e));
    		Handler handler = new Handler(Looper.getMainLooper());
    		// Posting to the main looper runs the retry and its toast on the UI thread, whichever
    		// thread ran this task.
    		handler.post(new DetectionSettingUploadRetry(this));
        }
	}
}
