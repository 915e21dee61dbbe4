/*
 * Handles the success message (what 1) from WifiPollTask: it ends polling, removes the network the
 * activity added, and reopens AddCameraActivity with the found id. Other codes only reach the base
 * call.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class SetupResultHandler extends Handler 
{
	private AddCameraActivity activity;

	SetupResultHandler(AddCameraActivity wifiManage)
	{
		activity = wifiManage;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		Log.d("zzz", "run handle!!!!!!!");
		switch(msg.what)
		{
			case 1:
			{
				// Set first so WifiPollTask posts no further poll.
				AddCameraActivity.setScanPending(activity, true);
				Intent intent;
				AddCameraActivity.getProgressDialog(activity).dismiss();
				WifiManager wifiMgr = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
				// Resetting the id to -1 after removal makes a repeated message skip the removal.
				if(wifiMgr != null && AddCameraActivity.getAddedNetworkId(activity) != -1)
				{
					wifiMgr.removeNetwork(AddCameraActivity.getAddedNetworkId(activity));
					AddCameraActivity.clearAddedNetworkId(activity, -1);
				}
				
				int resId = activity.getResources().getIdentifier("setting_wifi_OK", "string", activity.getPackageName());
				Toast.makeText(activity,
					resId,
					Toast.LENGTH_LONG).show();
				intent = new Intent();
				// CLEAR_TOP with the activity's own class closes activities above an existing
				// AddCameraActivity in the task. Mode 1 also passes the camera's nid; any other
				// mode is sent as 2.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("searchUID", AddCameraActivity.getSearchDid(activity));
				intent.putExtra("directset", true);
				if(AddCameraActivity.getMode(activity) == 1) {
					intent.putExtra("mode", 1);
					intent.putExtra("nid", AddCameraActivity.getCamera(activity).nid);
				}
				else {
					intent.putExtra("mode", 2);
				}
				intent.setClass(activity, AddCameraActivity.class);
				activity.startActivity(intent);
				break;
			}
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
