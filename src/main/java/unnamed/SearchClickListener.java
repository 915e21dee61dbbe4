/*
 * Click listener that opens the activity's easy Wi-Fi dialog; the clicked view is ignored.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    private AddCameraActivity activity;

    public SearchClickListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void onClick(View v) {
        AddCameraActivity.showEasyWifiDialog(this.activity);
    }
}
