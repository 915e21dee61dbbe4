/*
 * Polls for the camera on the local network every two seconds until it is found or the search flag
 * is cleared. On success it shows the OK message and clears the search flag. It stores the new
 * password under the current SSID in the mobile config, marks the password changed and posts
 * FinishActivityRunnable to the main looper. Errors while saving the config are ignored, so the
 * page switch still happens.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/** A runnable class on wait setting wifi complete.
 *  
 */
public final class WifiWaitThread extends Thread{
	final V6AddCameraActivity activity;

	public WifiWaitThread(V6AddCameraActivity act) {
		super();
		activity = act;
	}

	public final void run() {
		while ( !V6AddCameraActivity.searchLocalCamera(activity) ) {

			try { Thread.sleep(2000); } catch ( Exception e ) { }

			if ( !V6AddCameraActivity.isSearchRunning(activity) ) {
				return;
			}
		}
		Log.d("zzz", "easy_wifi: found cam=");
							
		MessageUtil.showMessage("setting_wifi_OK", Toast.LENGTH_LONG);
		V6AddCameraActivity.clearSearchRunning(activity, false);
							
			try {
				JSONObject mobileCfg = ConnectionConfig.getInstance().mobileConfig;
				if ( mobileCfg != null ) {
					mobileCfg.put(V6AddCameraActivity.getWifiSsid(activity), V6AddCameraActivity.getNewPwdInput(activity));
					ConnectionConfig.getInstance().saveConfig();
				}
			} catch ( Exception e ) { }
								
			V6AddCameraActivity.markPwdChanged(activity, true);
						
			Handler mainHandler = new Handler(activity.getMainLooper());
			Runnable finish = new FinishActivityRunnable(this);
			mainHandler.post(finish);
	}
}
