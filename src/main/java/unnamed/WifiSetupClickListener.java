/*
 * Dialog button handler that starts the camera's Wi-Fi setup with the password the user typed. It
 * resets the scan state, saves the password and asks addWepPskNetwork to add a network for the
 * activity's SSID. On success it shows a cancelable progress dialog, connects using the camera ID
 * and requests device info. On failure it shows an error toast and starts the setup again.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.AddCameraActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public final class WifiSetupClickListener
  implements DialogInterface.OnClickListener
{
  final AddCameraActivity activity;

  public WifiSetupClickListener(AddCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The counters and flags are reset for each attempt; setScanPending(false) undoes the true
    // value left by an earlier cancel.
    AddCameraActivity.resetScanCount(this.activity, 0);
    AddCameraActivity.setResetDone(this.activity, false);
    AddCameraActivity.setScanPending(this.activity, false);
    AddCameraActivity.setWifiPassword(this.activity, AddCameraActivity.getWifiPwdEdit(this.activity).getText().toString());
    if (AddCameraActivity.addWepPskNetwork(this.activity, AddCameraActivity.getSsid(this.activity), AddCameraActivity.getWifiPassword(this.activity)))
    {
      // The retry count is -1 while the dialog and connection are set up, and 0 just before
      // requestDeviceInfo runs.
      AddCameraActivity.setRetryCount(this.activity, -1);
      AddCameraActivity.setProgressDialog(this.activity, ProgressDialog.show(this.activity, "Setting..", this.activity.getString(this.activity.getResources().getIdentifier("setting_wifi", "string", this.activity.getPackageName())), true, false));
      // ProgressDialog.show created the dialog non-cancelable; making it cancelable here lets the
      // user back out, which runs WifiSetupCancelListener.
      AddCameraActivity.getProgressDialog(this.activity).setCancelable(true);
      AddCameraActivity.getProgressDialog(this.activity).setOnCancelListener(new WifiSetupCancelListener(this));
      Camera camera = AddCameraActivity.getCamera(this.activity);
      int i = AddCameraActivity.getCamera(this.activity).channel;
      camera.logCamera("[ADD_CAM] WiFi direct: 10%.");
      Toast.makeText(this.activity, "Set the mobile device's wifi to " + AddCameraActivity.getCameraDid(this.activity) + " 10%", 1).show();
      // connectToWifi is given the camera ID and an empty string; the toast above shows the same
      // ID as the network the device should join.
      AddCameraActivity.connectToWifi(this.activity, AddCameraActivity.getCameraDid(this.activity), "", true, false);
      AddCameraActivity.setRetryCount(this.activity, 0);
      AddCameraActivity.requestDeviceInfo(this.activity);
    }
    else
    {
      Camera camera = AddCameraActivity.getCamera(this.activity);
      int j = AddCameraActivity.getCamera(this.activity).channel;
      camera.logCamera("[ADD_CAM] WiFi direct: password error.");
      Toast.makeText(this.activity, "Password Error, Please check!", 1).show();
      // After a failed add, the setup starts over, so the user can enter the password again.
      AddCameraActivity.startWifiSetup(this.activity);
    }
  }
}
