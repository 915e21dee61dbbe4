/*
 * Runs when the user confirms the V7 WiFi password dialog. It resets the retry, in-progress and
 * scan state, and reads the typed password into the activity's WiFi key. It then tries to add a
 * network for the stored SSID with that key. On success, it shows a cancelable progress dialog
 * wired to V7WifiSetupCancelListener and switches the device's WiFi to the camera's DIPS network.
 * It then sets the retry index from -1 to 0 and requests the camera list. On failure, it logs and
 * toasts a password error and shows the password dialog again.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public final class V7WifiSetupConfirmListener implements DialogInterface.OnClickListener {
  final V7AddCameraActivity activity;

  public V7WifiSetupConfirmListener(V7AddCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // These three resets clear the previous attempt before a new one starts, so a retry begins
    // from the same state as the first try.
    V7AddCameraActivity.resetRetryCount(activity, 0);
    V7AddCameraActivity.clearAddInProgress(activity, false);
    V7AddCameraActivity.setScanDone(activity, false);
    // The key is taken from the field at confirm time, so edits made after this point are not
    // used.
    V7AddCameraActivity.setWifiKey(activity, V7AddCameraActivity.getPwdEditText(activity).getText().toString());
    // addWifiNetwork decides between the two branches. Only its boolean result is used here.
    if (V7AddCameraActivity.addWifiNetwork(activity, V7AddCameraActivity.getSsidField(activity), V7AddCameraActivity.getWifiKey(activity))) {
      // The retry index is set to -1 while the connection starts and moved to 0 below, once the
      // connect call has been made.
      V7AddCameraActivity.setRetryIndex(activity, -1);
      // ProgressDialog.show with indeterminate true and cancelable false. The setting_wifi message
      // is looked up by resource name.
      V7AddCameraActivity.setProgressDialog(activity, ProgressDialog.show(activity, "Setting..", activity.getString(activity.getResources().getIdentifier("setting_wifi", "string", activity.getPackageName())), true, false));
      // The dialog is made cancelable only once it exists, so the cancel listener below is what
      // runs the cleanup.
      V7AddCameraActivity.getProgressDialog(activity).setCancelable(true);
      V7AddCameraActivity.getProgressDialog(activity).setOnCancelListener(new V7WifiSetupCancelListener(this));
      Camera camera = V7AddCameraActivity.getCamera(activity);
      int j = V7AddCameraActivity.getCamera(activity).channel;
      camera.logCamera("[ADD_CAM] WiFi direct: 10%.");
      Toast.makeText(activity, "Set the mobile device's wifi to " + V7AddCameraActivity.getDipsId(activity) + " 10%", Toast.LENGTH_LONG).show();
      // Connects to the network named by the DIPS id with an empty key string.
      V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "", true, false);
      V7AddCameraActivity.setRetryIndex(activity, 0);
      // Requested last, after the WiFi switch has been started and the retry index set to 0.
      V7AddCameraActivity.requestCameraList(activity);
    } else {
      Camera camera = V7AddCameraActivity.getCamera(activity);
      int i = V7AddCameraActivity.getCamera(activity).channel;
      camera.logCamera("[ADD_CAM] WiFi direct: password error.");
      Toast.makeText(activity, "Password Error, Please check!", Toast.LENGTH_LONG).show();
      // Shows the password dialog again so the user can retype the key. No network was added on
      // this path.
      V7AddCameraActivity.showWifiPasswordDialog(activity);
    }
  }
}
