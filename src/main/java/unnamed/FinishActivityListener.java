/*
 * Click listener that finishes the add-camera activity whenever its view is clicked; the clicked
 * view is ignored.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.View;

public final class FinishActivityListener implements View.OnClickListener {
    private AddCameraActivity activity;

    public FinishActivityListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void onClick(View arg0) {
        this.activity.finish();
    }
}
