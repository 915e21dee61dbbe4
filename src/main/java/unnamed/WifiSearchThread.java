/*
 * Polls for a local camera every 2 seconds while the activity's QR-shown flag stays set. Once a
 * camera is found, it shows a success message, clears remote-add, saves the Wi-Fi password under
 * the SSID key in the mobile config, enables auto-add and posts step 4 to the main looper.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

public final class WifiSearchThread extends Thread {
	
	final V7AddCameraActivity activity;
		
	public WifiSearchThread(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        // searchLocalCameras runs before any sleep, so a camera that is already present is found
        // at once. After each miss, the thread exits if the QR-shown flag has been cleared.
        while (!V7AddCameraActivity.searchLocalCameras(activity)) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                ;
            }
            if (!V7AddCameraActivity.isQrShown(activity)) {
                return;
            }
        }// while

        Log.d("zzz", "easy_wifi: found cam=");
        MessageUtil.showMessage("setting_wifi_OK", 1);
        V7AddCameraActivity.setRemoteAdd(activity, false);

        // A failure while saving the config is ignored, so auto-add and the step change still
        // happen.
        try {
            JSONObject config;
            config = ConnectionConfig.getInstance().mobileConfig;
            if (config != null) {
                String ssidField = V7AddCameraActivity.getSsidField(activity);
                String wifiPassword = V7AddCameraActivity.getWifiPassword(activity);
                config.put(ssidField, wifiPassword);
                ConnectionConfig.getInstance().saveConfig();
            }
        } catch (Exception e) {
            ;
        }
        V7AddCameraActivity.setAutoAdd(activity, true);

        new Handler(activity.getMainLooper()).post(new WifiFoundStateRunnable(this));
    }
}
