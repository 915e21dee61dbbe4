/*
 * Validates the camera id and password entered in AddCameraActivity when save is clicked, then
 * picks one action. The action is either a duplicate or invalid-password toast, saving changes to
 * an existing camera, a direct add request, a WiFi scan, or a WiFi-off alert. The checks run in a
 * fixed order, so the first matching branch wins.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.AddCameraActivity;

import android.view.View;
import android.widget.Toast;

public final class SaveClickListener3 implements View.OnClickListener {
    private AddCameraActivity activity;

    public SaveClickListener3(AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The trimmed camera id becomes the selected SSID that every later check reads.
        AddCameraActivity.setSelectedSsid(this.activity, AddCameraActivity.getCameraIdEdit(this.activity).getText().toString().trim());
        if (MessageUtil.isEmpty(AddCameraActivity.getSelectedSsid(this.activity))) {
            MessageUtil.showMessage("TEXT_ERR_EMPTY_DIPS", 1);
        } else {
            // resetDone is set before the checks. Only the non-mode-1 duplicate branch and the
            // WiFi-off branch set it back to false.
            AddCameraActivity.setResetDone(this.activity, true);
            // In mode 1 the duplicate check runs before password validation and applies only when
            // the id differs from the old one. In other modes it runs after password validation.
            if (AddCameraActivity.getMode(this.activity) == 1 && AddCameraActivity.getSelectedSsid(this.activity) != null
                    && !AddCameraActivity.getSelectedSsid(this.activity).equals(AddCameraActivity.getCameraDidOld(this.activity))
                    && AddCameraActivity.isCameraAdded(this.activity, AddCameraActivity.getSelectedSsid(this.activity))) {
                Toast.makeText(this.activity, this.activity.getResources().getIdentifier("double_device", "string", this.activity.getPackageName()), 0).show();
            } else if (!AddCameraActivity.isValidPassword(this.activity, AddCameraActivity.getPwdEdit(this.activity).getText().toString())) {
                Toast.makeText(this.activity, this.activity.getString(this.activity.getResources().getIdentifier("TEXT_NEW_PASSWORDS_NOT_VALID", "string", this.activity.getPackageName())), 0).show();
            } else if (AddCameraActivity.getMode(this.activity) != 1
                    && AddCameraActivity.isCameraAdded(this.activity, AddCameraActivity.getSelectedSsid(this.activity))) {
                AddCameraActivity.setResetDone(this.activity, false);
                Toast.makeText(this.activity, this.activity.getResources().getIdentifier("double_device", "string", this.activity.getPackageName()), 0).show();
            } else if (AddCameraActivity.getMode(this.activity) == 1 && AddCameraActivity.getCameraIdEdit(this.activity).getText().toString().trim().equals(AddCameraActivity.getCameraDidOld(this.activity))) {
                AppState appState = AppState.getInstance();
                SessionStatus sessionStatus = null;
                if (appState != null) {
                    sessionStatus = appState.getSlot(AddCameraActivity.getCamIndex(this.activity));
                }
                // Without a slot, a fresh SessionStatus is used so that the assignment below
                // cannot fail on null.
                if (sessionStatus == null) {
                    sessionStatus = new SessionStatus();
                }
                sessionStatus.directConn = 0;
                AddCameraActivity.startPingThread(this.activity);
                AddCameraActivity.saveCameraChanges(this.activity);
            } else if (AddCameraActivity.isDirectSet(this.activity)) {
                AddCameraActivity.addCameraRequest(this.activity);
            } else if (this.activity.getNetworkType() == 1) {
                AddCameraActivity.startWifiScan(this.activity);
            } else if (this.activity.getNetworkType() == 0) {
                AddCameraActivity.addCameraRequest(this.activity);
            } else {
                AddCameraActivity.setResetDone(this.activity, false);
                Camera camera = AddCameraActivity.getCamera(this.activity);
                int channel = AddCameraActivity.getCamera(this.activity).channel;
                camera.logCamera("[ADD_CAM] WiFi off.");
                Toast.makeText(this.activity, this.activity.getResources().getIdentifier("Wifi_turnon_alert", "string", this.activity.getPackageName()), 0).show();
            }
        }
    }
}
