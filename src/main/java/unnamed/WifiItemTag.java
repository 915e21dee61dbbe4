/*
 * View holder set as each AP row's tag by WifiListAdapter, caching the row's two text views and
 * its current adapter position.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.widget.TextView;

public final class WifiItemTag {
	int position;
	TextView ssidView;
	TextView wpaView;

	WifiItemTag(SettingWifiActivity act, int position, TextView ssidView, TextView wpaView) {
		this.position = 0;
		this.ssidView = null;
		this.wpaView = null;
		this.position = position;
		this.ssidView = ssidView;
		this.wpaView = wpaView;
	}
}
