/*
 * Turns camera command replies arriving as Message objects into UI updates on a
 * SettingWifiActivity. what 0 carries an access-point list, parsed into WifiNetwork entries before
 * the list adapter is refreshed. what 1 carries the reply to a Wi-Fi setting request. what 2
 * carries the camera's current connection info. A null obj in any case shows a disconnect toast.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

public final class CommandResponseHandler extends Handler {
	final SettingWifiActivity activity;
	
	public CommandResponseHandler(SettingWifiActivity act) {
		super();
		this.activity = act;
	}

	public final void handleMessage(Message msg) {
		switch(msg.what) {  
        case 0:
				if ( SettingWifiActivity.getProgressDialog(activity).isShowing() ) {
            		SettingWifiActivity.getProgressDialog(activity).cancel();
				}
				if ( msg.obj != null ) {
        				// Parse the AP list and add the entries to the list
					activity.listView.setVisibility(View.VISIBLE);
					String apListRaw = (String)msg.obj;
					String SSID = null;
					String secType = null;
					String mac = null;
					String cipherMode = null;

					// Each CRLF-separated line is a TAG:value pair. An entry is added once MAC,
					// SSID, WPAMETHOD and CIPHERMODE have all been seen, in any order. The four
					// fields are then reset for the next AP.
					String[] apListField = apListRaw.split("\r\n");
					for ( int j = 0; j < apListField.length; j++ ) {
						String[] tagAndValue = apListField[j].split(":");
						if ( tagAndValue[0].equals("MAC") ) {
							if ( tagAndValue.length != 1 ) {
								// Splitting on the "MAC:" prefix keeps a value that contains
								// colons whole, so "MAC:aa:bb" gives "aa:bb".
								mac = apListField[j].split("MAC:")[1];
							}				
						}

						if ( tagAndValue[0].equals("SSID") ) {
							if ( tagAndValue.length != 1 ) {
								SSID = tagAndValue[1];
							}
						}
						else if ( tagAndValue[0].equals("WPAMETHOD") ) {
							// A line "WPAMETHOD:" splits to one element because split drops
							// trailing empty strings, so an empty method is recorded as "open".
							if ( tagAndValue.length == 1 ) {
								secType = "open";
							}
							else {
								secType = tagAndValue[1];
							}
						}
						else if ( tagAndValue[0].equals("CIPHERMODE") ){
							if ( tagAndValue.length == 1 ) {
								cipherMode = "";
							}
							else {
								cipherMode = tagAndValue[1];
							}
						}
						if ( SSID != null && secType != null && mac != null && cipherMode != null) {
							SettingWifiActivity.getApList(activity).add(new WifiNetwork(activity, SSID, secType, mac, cipherMode));
							SSID = null;
							secType = null;
							mac = null;
							cipherMode = null;
						}

					}
					// The refresh is posted to the main looper, and HandlerPostRunnable then goes
					// through runOnUiThread to call notifyDataSetChanged.
					Handler mainHandler = new Handler(Looper.getMainLooper());
					Runnable setAdpater = new HandlerPostRunnable(this);
					mainHandler.post(setAdpater);
				}
				else {
					Toast.makeText(activity, "IP camera disconnect!", Toast.LENGTH_LONG).show();
                }
            break;

		case 1:
			
			if ( SettingWifiActivity.getProgressDialog(activity).isShowing() ) {
				SettingWifiActivity.getProgressDialog(activity).cancel();
			}
			if ( msg.obj != null ) {
				String response = (String)msg.obj;
				// Only the exact reply "OK\r\n" counts as success. The selected SSID is then shown
				// as connected, and any other reply shows the failure toast.
				if ( response.equals("OK\r\n") ) {
					SettingWifiActivity.getNameView(activity).setText(SettingWifiActivity.getSelectedSsid(activity));
					SettingWifiActivity.getPromptView(activity).setText(activity.getResources().getString(activity.getResources().getIdentifier("connect", "string", activity.getPackageName())));
					Toast.makeText(activity, activity.getResources().getIdentifier("setting_wifi_OK", "string", activity.getPackageName()), Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(activity, activity.getResources().getIdentifier("setting_wifi_failed", "string", activity.getPackageName()), Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(activity, "IP camera disconnect!", Toast.LENGTH_LONG).show();
			}

			break;
			
			case 2:
				if ( msg.obj != null ) {
					String response = (String)msg.obj;
					// Lines are key=value. A limit of -1 keeps an empty value, so
					// "Network.Wireless.ESSID=" yields ["Network.Wireless.ESSID", ""] and index 1
					// exists.
					String []connectionInfo = response.split("\n");
					for( int i = 0; i < connectionInfo.length; i++){
						String[] tagAndValue = connectionInfo[i].split("=", -1);
						if ( (tagAndValue[0]).equals("Network.Wireless.ESSID") ) {
							String connectedSSID = tagAndValue[1];
							// An ESSID of "default" is read as not connected. Any other value is
							// shown as the connected network name.
							if ( connectedSSID.equals("default") ) {
							SettingWifiActivity.getPromptView(activity).setText(activity.getResources().getString(activity.getResources().getIdentifier("not_connect", "string", activity.getPackageName())));	
							}
							else {
								SettingWifiActivity.getNameView(activity).setText(connectedSSID);	
								SettingWifiActivity.getPromptView(activity).setText(activity.getResources().getString(activity.getResources().getIdentifier("connect", "string", activity.getPackageName())));
							}
						}
					}
                }
                else {
					Toast.makeText(activity, "IP camera disconnect!", Toast.LENGTH_LONG).show();
                }
                break;
		}
	}
}
