/*
 * Runs when the V6 "Setting.." progress dialog is cancelled. It marks the local search as done and
 * stops the WiFi setup. It removes the WiFi network the activity added, if one is recorded. It
 * then logs the stop on the camera and tells the user with a toast.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.Toast;

final class WifiSetupCancelListener2 implements DialogInterface.OnCancelListener {
  private WifiSetupConfirmListener owner;

  WifiSetupCancelListener2(WifiSetupConfirmListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface) {
    // Setting the flag before stopping the setup marks the local search as done ahead of the stop
    // call below.
    V6AddCameraActivity.setLocalSearchDone(owner.activity, true);
    V6AddCameraActivity.stopWifiSetup(owner.activity);
    // The string "wifi" is the value of Context.WIFI_SERVICE.
    WifiManager localWifiManager = (WifiManager)owner.activity.getSystemService("wifi");
    // -1 means no network was recorded. Nothing is removed if there is no WiFi manager.
    if ((localWifiManager != null) && (V6AddCameraActivity.getAddedNetworkId(owner.activity) != -1)) {
      localWifiManager.removeNetwork(V6AddCameraActivity.getAddedNetworkId(owner.activity));
      // Putting the id back to -1 keeps a later cancel from removing the same network again.
      V6AddCameraActivity.resetAddedNetworkId(owner.activity, -1);
    }
    Camera localCamera = V6AddCameraActivity.getCamera(owner.activity);
    int i = V6AddCameraActivity.getCamera(owner.activity).channel;
    localCamera.logCamera("[ADD_CAM] WiFi direct stop.");
    Toast.makeText(owner.activity, "Stop Setting!", Toast.LENGTH_LONG).show();
  }
}
