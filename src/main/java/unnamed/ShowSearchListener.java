package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.View;

public final class ShowSearchListener implements View.OnClickListener {
    private AddCameraActivity activity;

    public ShowSearchListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    /**
     * Hides the description, marks the scan as a camera search, refreshes Wi-Fi info, then starts
     * a scan.
     */
    public final void onClick(View v) {
        AddCameraActivity.setDescriptionVisible(this.activity, false);
        AddCameraActivity.setScanning(this.activity, true);
        AddCameraActivity.refreshCurrentWifi(this.activity);
        AddCameraActivity.startWifiScan(this.activity);
    }
}
