/*
 * Handles a completion message with what = 1. It marks the local search done, closes the progress
 * dialog, removes a temporarily added Wi-Fi network if one was recorded, shows a success toast,
 * and restarts V6AddCameraActivity with the camera's dips and mode. Other message codes only reach
 * the base Handler.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class SetupResultHandler2 extends Handler {
    private V6AddCameraActivity activity;

    SetupResultHandler2(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {

        Log.d("zzz", "run handle!!!!!!!");

        switch (msg.what) {
            case 1:

                /***** Cancel timer task */
                V6AddCameraActivity.setLocalSearchDone(activity, true);

                // Setting the done flag stops ApWaitRunnable, which re-posts itself only while the
                // local search is not done.
                V6AddCameraActivity.getProgressDialog(activity).dismiss();

                WifiManager wifiManager = (WifiManager) activity
                        .getSystemService(Context.WIFI_SERVICE);
                // An id of -1 means no network was added. After removal the id goes back to -1, so
                // a repeated message cannot remove it a second time.
                if (wifiManager != null
                        && V6AddCameraActivity.getAddedNetworkId(activity) != -1) {
                    wifiManager.removeNetwork(V6AddCameraActivity.getAddedNetworkId(activity));
                    V6AddCameraActivity.resetAddedNetworkId(activity, -1);
                }

                Toast.makeText(
                        activity,
                        activity.getResources()
                                .getIdentifier("setting_wifi_OK", "string",
                                        activity.getPackageName()),
                        Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                // If V6AddCameraActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes
                // the activities above it before this intent is delivered.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("searchUID",
                        V6AddCameraActivity.getRawDips(activity));
                intent.putExtra("directset", true);
                // Mode 1 also passes the current camera's nid. Any other mode is sent on as mode
                // 2, so a mode of 0 or 3 also becomes 2.
                if (V6AddCameraActivity.getMode(activity) == 1) {
                    intent.putExtra("mode", 1);
                    intent.putExtra("nid",
                            V6AddCameraActivity.getCamera(activity).nid);
                } else {
                    intent.putExtra("mode", 2);
                }
                intent.setClass(activity, V6AddCameraActivity.class);
                activity.startActivity(intent);

                break;
            default:
                break;
        }

        // The base handleMessage runs after every message, whether or not it was handled above.
        super.handleMessage(msg);
    }
}
