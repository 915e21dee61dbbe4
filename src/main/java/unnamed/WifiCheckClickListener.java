/*
 * In state 0, checks the band of the phone's current Wi-Fi before setup continues. A frequency
 * above 3500 MHz is treated as 5 GHz and shows a hint; anything else moves the activity to page
 * 12.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

public final class WifiCheckClickListener implements android.view.View.OnClickListener {

	private V6AddCameraActivity activity;

	public WifiCheckClickListener(V6AddCameraActivity act) {
		activity = act;
	}


	public final void onClick(View arg0) {
		switch(V6AddCameraActivity.getState(activity)) {
		case 0:
			WifiManager wifiMan = (WifiManager) activity.getSystemService("wifi");
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();

			// Frequency is only readable from API 21; older devices are treated as 2.4 GHz
			int nFrequency = 2400;
			if ( Build.VERSION.SDK_INT >= 21 ) {
                // getFrequency reports MHz, so 2437 continues to page 12 and 5180 shows the 5 GHz
                // hint.
                nFrequency = wifiInfo.getFrequency();
			}

			if ( nFrequency > 3500 ) {
                V6AddCameraActivity.showWifi5gHint(activity);
            }
			else {
                V6AddCameraActivity.goToPage(activity, 12);
            }

			break;
		}
	}
}
