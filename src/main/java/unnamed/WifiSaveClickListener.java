/*
 * Save button for the dialog: it dismisses the dialog, then passes the typed password to
 * sendWifiConfig. It also passes the SSID, BSSID and encryption picked by WifiItemClickListener.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.content.DialogInterface;

/** A class for handle click event of wifi save button event */
public final class WifiSaveClickListener implements DialogInterface.OnClickListener {
	private SettingWifiActivity activity;

	public WifiSaveClickListener(SettingWifiActivity act) {
		activity = act;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		String wifiPW = SettingWifiActivity.getPasswordEdit(activity).getText().toString();
		SettingWifiActivity.sendWifiConfig(activity, SettingWifiActivity.getSelectedBssid(activity), SettingWifiActivity.getSelectedSsid(activity), wifiPW, SettingWifiActivity.getSelectedEncryption(activity));
	}
}
