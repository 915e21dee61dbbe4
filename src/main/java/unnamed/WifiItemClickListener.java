/*
 * Handles a tap on an AP list row. It reads the row's current position from its WifiItemTag and
 * reveals and clears the password field. It copies the chosen network's SSID, MAC, security method
 * and cipher into the activity fields that WifiSaveClickListener later sends.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.view.View;

public final class WifiItemClickListener implements View.OnClickListener {
	private SettingWifiActivity activity;

	public WifiItemClickListener(SettingWifiActivity act) {
		this.activity = act;
	}

	public final void onClick(View v) {
		WifiItemTag viewTag = (WifiItemTag)v.getTag();
		SettingWifiActivity instance = activity;
		int viewPos = viewTag.position;
		v.getId();

		instance.pwdView.setVisibility(View.VISIBLE);
		instance.passwordEdit.setText(null);

		WifiNetwork selectedAP = (WifiNetwork)instance.adapter.getItem(viewPos);
		instance.apNameView.setText(selectedAP.ssid);
		instance.selectedSsid = selectedAP.ssid;
		instance.selectedBssid = selectedAP.macAddress;
		instance.securityType = selectedAP.wpaMethod;
		instance.selectedEncryption = selectedAP.cipherMode;
	}
}
