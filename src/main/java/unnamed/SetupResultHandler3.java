/*
 * Finishes setup when the probe reports success with what 1. It sets the scan-done flag, dismisses
 * the progress dialog, removes the network the activity added when its id is not -1 and resets
 * that id, then restarts V7AddCameraActivity with CLEAR_TOP and the target DIPS. Any other code
 * reaches only the default handleMessage.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class SetupResultHandler3 extends Handler {
	private V7AddCameraActivity activity;

	SetupResultHandler3(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.d("zzz", "run handle!!!!!!!");
		switch (msg.what) {
		case 1:
			V7AddCameraActivity.setScanDone(activity, true);
			V7AddCameraActivity.getProgressDialog(activity).dismiss();
			WifiManager wm = (WifiManager) activity
					.getSystemService(android.content.Context.WIFI_SERVICE);
			if (wm != null
					&& V7AddCameraActivity.getAddedNetworkId(activity) != -1) {
				wm.removeNetwork(V7AddCameraActivity.getAddedNetworkId(activity));
				V7AddCameraActivity.clearAddedNetworkId(activity, -1);
			}
			Toast.makeText(
					activity,
					activity.getResources()
							.getIdentifier("setting_wifi_OK", "string",
									activity.getPackageName()),
					Toast.LENGTH_LONG).show();
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("searchUID", V7AddCameraActivity.getTargetDips(activity));
			i.putExtra("directset", true);
			// Mode 1 also passes the camera's nid. Every other mode is sent as 2.
			if (V7AddCameraActivity.getMode(activity) == 1) {
				i.putExtra("mode", 1);
				i.putExtra("nid", V7AddCameraActivity.getCamera(activity).nid);

			} else {
				i.putExtra("mode", 2);
			}
			i.setClass(activity,
					V7AddCameraActivity.class);
			activity.startActivity(i);
			break;
		}
		super.handleMessage(msg);
	}
}
