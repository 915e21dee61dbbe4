/*
 * Holds one scanned access point's SSID, WPA method, cipher mode and MAC address; a null SSID
 * leaves all four as empty strings.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

public final class WifiNetwork {
	String ssid;
	String wpaMethod;
	String cipherMode;
	String macAddress;

	WifiNetwork(SettingWifiActivity act, String ssid, String wpaMethod, String macAddress, String cipherMode) {
		this.ssid = "";
		this.wpaMethod = "";
		this.cipherMode = "";
		this.macAddress = "";
		if(ssid != null) {
			this.ssid = ssid;
			this.wpaMethod = wpaMethod;
			this.macAddress = macAddress;
			this.cipherMode = cipherMode;
		}

	}
}
