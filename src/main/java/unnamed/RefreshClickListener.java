/*
 * Click listener that asks the add-camera activity to show its reset dialog; the clicked view is
 * not used.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    private AddCameraActivity activity;

    public RefreshClickListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void onClick(View v) {
        AddCameraActivity.showResetDialog(this.activity);
    }
}
