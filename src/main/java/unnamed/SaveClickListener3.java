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
        AddCameraActivity.setSelectedSsid(this.activity, AddCameraActivity.getCameraIdEdit(this.activity).getText().toString().trim());
        if (MessageUtil.isEmpty(AddCameraActivity.getSelectedSsid(this.activity))) {
            MessageUtil.showMessage("TEXT_ERR_EMPTY_DIPS", 1);
        } else {
            AddCameraActivity.setSaving(this.activity, true);
            if (AddCameraActivity.getMode(this.activity) == 1 && AddCameraActivity.getSelectedSsid(this.activity) != null
                    && !AddCameraActivity.getSelectedSsid(this.activity).equals(AddCameraActivity.getSearchDidOld(this.activity))
                    && AddCameraActivity.isCameraOnline(this.activity, AddCameraActivity.getSelectedSsid(this.activity))) {
                Toast.makeText(this.activity, this.activity.getResources().getIdentifier("double_device", "string", this.activity.getPackageName()), 0).show();
            } else if (!AddCameraActivity.isValidPassword(this.activity, AddCameraActivity.getScanPwdEdit(this.activity).getText().toString())) {
                Toast.makeText(this.activity, this.activity.getString(this.activity.getResources().getIdentifier("TEXT_NEW_PASSWORDS_NOT_VALID", "string", this.activity.getPackageName())), 0).show();
            } else if (AddCameraActivity.getMode(this.activity) != 1
                    && AddCameraActivity.isCameraOnline(this.activity, AddCameraActivity.getSelectedSsid(this.activity))) {
                AddCameraActivity.setSaving(this.activity, false);
                Toast.makeText(this.activity, this.activity.getResources().getIdentifier("double_device", "string", this.activity.getPackageName()), 0).show();
            } else if (AddCameraActivity.getMode(this.activity) == 1 && AddCameraActivity.getCameraIdEdit(this.activity).getText().toString().equals(AddCameraActivity.getSearchDidOld(this.activity))) {
                AppState appState = AppState.getInstance();
                SessionStatus sessionStatus = null;
                if (appState != null) {
                    sessionStatus = appState.getSlot(AddCameraActivity.getCamIndex(this.activity));
                }
                if (sessionStatus == null) {
                    sessionStatus = new SessionStatus();
                }
                sessionStatus.state = 0;
                AddCameraActivity.startPingThread(this.activity);
                AddCameraActivity.saveCameraSettings(this.activity);
            } else if (AddCameraActivity.isDirectSet(this.activity)) {
                AddCameraActivity.addCamera(this.activity);
            } else if (this.activity.getNetworkType() == 1) {
                AddCameraActivity.startWifiScan(this.activity);
            } else if (this.activity.getNetworkType() == 0) {
                AddCameraActivity.addCamera(this.activity);
            } else {
                AddCameraActivity.setSaving(this.activity, false);
                Camera camera = AddCameraActivity.getCamera(this.activity);
                int channel = AddCameraActivity.getCamera(this.activity).channel;
                camera.logCamera("[ADD_CAM] WiFi off.");
                Toast.makeText(this.activity, this.activity.getResources().getIdentifier("Wifi_turnon_alert", "string", this.activity.getPackageName()), 0).show();
            }
        }
    }
}
