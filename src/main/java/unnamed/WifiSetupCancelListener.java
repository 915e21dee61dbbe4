/*
 * Runs when the Wi-Fi setup progress dialog from WifiSetupClickListener is cancelled. It marks the
 * scan as pending, stops scanning, removes the network the activity added if an ID is recorded,
 * logs the stop to the camera and shows a toast.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.Toast;

final class WifiSetupCancelListener
  implements DialogInterface.OnCancelListener
{
  private WifiSetupClickListener owner;

  WifiSetupCancelListener(WifiSetupClickListener paramWifiSetupClickListener)
  {
    this.owner = paramWifiSetupClickListener;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    AddCameraActivity.setScanPending(this.owner.activity, true);
    AddCameraActivity.stopScanning(this.owner.activity);
    WifiManager localWifiManager = (WifiManager)this.owner.activity.getSystemService("wifi");
    // -1 means no network ID is recorded, and removal is also skipped when the WifiManager is
    // null.
    if ((localWifiManager != null) && (AddCameraActivity.getAddedNetworkId(this.owner.activity) != -1))
    {
      localWifiManager.removeNetwork(AddCameraActivity.getAddedNetworkId(this.owner.activity));
      // Resetting the ID to -1 keeps a second cancel from trying to remove the same network again.
      AddCameraActivity.clearAddedNetworkId(this.owner.activity, -1);
    }
    Camera localCamera = AddCameraActivity.getCamera(this.owner.activity);
    int i = AddCameraActivity.getCamera(this.owner.activity).channel;
    localCamera.logCamera("[ADD_CAM] WiFi direct stop.");
    Toast.makeText(this.owner.activity, "Stop Setting!", 1).show();
  }
}
