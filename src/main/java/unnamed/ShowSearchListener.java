package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.View;

public final class ShowSearchListener implements View.OnClickListener {
    private AddCameraActivity activity;

    public ShowSearchListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    /**
     * Swaps the description for the search view, refreshes Wi-Fi info, then starts a scan.
     */
    public final void onClick(View v) {
        AddCameraActivity.setDescriptionVisible(this.activity, false);
        AddCameraActivity.setSearchVisible(this.activity, true);
        AddCameraActivity.refreshWifiInfo(this.activity);
        AddCameraActivity.startWifiScan(this.activity);
    }
}
