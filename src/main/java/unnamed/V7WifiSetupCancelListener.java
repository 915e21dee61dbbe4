/*
 * Runs when the V7 "Setting.." progress dialog is cancelled. It marks the scan as done and stops
 * the WiFi setup. It removes the WiFi network the activity added, if one is recorded. It then logs
 * the stop on the camera and tells the user with a toast.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.Toast;

final class V7WifiSetupCancelListener implements DialogInterface.OnCancelListener {
  private V7WifiSetupConfirmListener owner;

  V7WifiSetupCancelListener(V7WifiSetupConfirmListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface) {
    // Setting the flag before stopping the setup marks the scan as done ahead of the stop call
    // below.
    V7AddCameraActivity.setScanDone(owner.activity, true);
    V7AddCameraActivity.stopWifiSetup(owner.activity);
    // The string "wifi" is the value of Context.WIFI_SERVICE.
    WifiManager localWifiManager = (WifiManager)owner.activity.getSystemService("wifi");
    // -1 means no network id is recorded. Nothing is removed without a WiFi manager.
    if ((localWifiManager != null) && (V7AddCameraActivity.getAddedNetworkId(owner.activity) != -1)) {
      localWifiManager.removeNetwork(V7AddCameraActivity.getAddedNetworkId(owner.activity));
      // Setting the id back to -1 after removal means a second cancel will not try to remove the
      // same network again.
      V7AddCameraActivity.clearAddedNetworkId(owner.activity, -1);
    }
    Camera localCamera = V7AddCameraActivity.getCamera(owner.activity);
    int i = V7AddCameraActivity.getCamera(owner.activity).channel;
    localCamera.logCamera("[ADD_CAM] WiFi direct stop.");
    Toast.makeText(owner.activity, "Stop Setting!", Toast.LENGTH_LONG).show();
  }
}
