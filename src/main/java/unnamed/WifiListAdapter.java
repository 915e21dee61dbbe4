/*
 * Adapter that backs the Wi-Fi list with the activity's AP list, which CommandResponseHandler
 * fills. Each row uses the wifi_list_item layout and shows a network's SSID and WPA method.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** An ArrayAdapter class for listing AP's SSID and security type.
 */
public final class WifiListAdapter extends ArrayAdapter {
	private SettingWifiActivity activity;

	public WifiListAdapter(SettingWifiActivity act) {
		super(act, act.getResources().getIdentifier("wifi_list_item", "layout", act.getPackageName()), SettingWifiActivity.getApList(act));
		activity = act;
	}
	
    public final View getView(int position, View converView, ViewGroup arg2) {
        // Rows are recycled: a new view is inflated only when none is passed in.
        if (converView == null) {
        	converView = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("wifi_list_item", "layout", activity.getPackageName()), arg2, false);
        }
        WifiNetwork currentApInfo = (WifiNetwork)activity.adapter.getItem(position);
        WifiItemTag viewTag = (WifiItemTag)converView.getTag();

        // A row without a tag is new. Its text views are looked up once and cached in a
        // WifiItemTag, and the shared item click listener is attached.
        if ( viewTag == null ) {
			TextView localSsidView = (TextView)converView.findViewById(activity.getResources().getIdentifier("SSID", "id", activity.getPackageName()));
			localSsidView.setText(currentApInfo.ssid);

			TextView localWifiView = (TextView)converView.findViewById(activity.getResources().getIdentifier("WPA", "id", activity.getPackageName()));
			localWifiView.setText(currentApInfo.wpaMethod);

            converView.setTag(new WifiItemTag(activity, position, localSsidView, localWifiView));
            converView.setOnClickListener(SettingWifiActivity.getItemClickListener(activity));
        }
        else {
        	// On reuse, the cached views are rewritten and the position updated, so a click
        	// reports the item the row now shows.
        	viewTag.position = position;
        	viewTag.ssidView.setText(currentApInfo.ssid);
        	viewTag.wpaView.setText(currentApInfo.wpaMethod);
        }
        return converView;
    }
}
