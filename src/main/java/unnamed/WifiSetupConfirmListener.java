/*
 * Runs when the user confirms the V6 WiFi password dialog. It clears the retry, busy and
 * local-search state, and saves the typed password on the activity. It then checks that password
 * against the stored SSID. If the check passes, it shows a cancelable progress dialog wired to
 * WifiSetupCancelListener2 and connects the device to the camera's DIPS network. It then sets the
 * command index from -1 to 0 and requests the DIPS id. If the check fails, it logs and toasts a
 * password error and shows the password prompt again.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public final class WifiSetupConfirmListener implements DialogInterface.OnClickListener {
	final V6AddCameraActivity activity;

	public WifiSetupConfirmListener(V6AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// These resets clear any earlier attempt, so each confirm starts from the same state.
		V6AddCameraActivity.resetRetryCount(this.activity, 0);
		V6AddCameraActivity.clearBusy(this.activity, false);
		V6AddCameraActivity.setLocalSearchDone(this.activity, false);
		// The password is read from the field once, here. Later edits need another confirm.
		V6AddCameraActivity.setWifiPassword(this.activity, V6AddCameraActivity.getPwdEditText(this.activity).getText().toString());
		// checkWifiPassword picks the branch. Only its boolean result is used.
		if (V6AddCameraActivity.checkWifiPassword(this.activity, V6AddCameraActivity.getWifiSsid(this.activity), V6AddCameraActivity.getWifiPassword(this.activity))) {
			// The command index is held at -1 while the dialog and connection start, and set to 0
			// only after connectToWifi has been called.
			V6AddCameraActivity.setCmdIndex(this.activity, -1);
			// ProgressDialog.show with indeterminate true and cancelable false. The message is the
			// setting_wifi string, looked up by name.
			V6AddCameraActivity.setProgressDialog(this.activity, ProgressDialog.show(this.activity, "Setting..", this.activity.getString(this.activity.getResources().getIdentifier("setting_wifi", "string", this.activity.getPackageName())), true, false));
			// The dialog becomes cancelable only after creation, and cancelling it runs the
			// cleanup in WifiSetupCancelListener2.
			V6AddCameraActivity.getProgressDialog(this.activity).setCancelable(true);
			V6AddCameraActivity.getProgressDialog(this.activity).setOnCancelListener(new WifiSetupCancelListener2(this));
			Camera camera = V6AddCameraActivity.getCamera(this.activity);
			int j = V6AddCameraActivity.getCamera(this.activity).channel;
			camera.logCamera("[ADD_CAM] WiFi direct: 10%.");
			Toast.makeText(this.activity, "Set the mobile device's wifi to " + V6AddCameraActivity.getCameraDips(this.activity) + " 10%", Toast.LENGTH_LONG).show();
			// Connects to the network named by the camera's DIPS value with an empty key string.
			V6AddCameraActivity.connectToWifi(this.activity, V6AddCameraActivity.getCameraDips(this.activity), "", true, false);
			V6AddCameraActivity.setCmdIndex(this.activity, 0);
			// Requested last, once the WiFi switch has started and the command index is 0.
			V6AddCameraActivity.requestDipsId(this.activity);
		} else {
			Camera camera = V6AddCameraActivity.getCamera(this.activity);
			int i = V6AddCameraActivity.getCamera(this.activity).channel;
			camera.logCamera("[ADD_CAM] WiFi direct: password error.");
			Toast.makeText(this.activity, "Password Error, Please check!", Toast.LENGTH_LONG).show();
			// Prompts for the password again. Nothing was connected on this path.
			V6AddCameraActivity.showWifiPasswordPrompt(this.activity);
		}
	}
}
