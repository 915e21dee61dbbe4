/*
 * Closes the V7 add-camera screen: it resets the searching and QR-shown flags to false, then
 * finishes the activity.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;

public final class CloseClickListener4 implements View.OnClickListener {
    private V7AddCameraActivity activity;

    public CloseClickListener4(V7AddCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        V7AddCameraActivity.resetSearching(activity, false);
        V7AddCameraActivity.clearQrShown(activity, false);
        activity.finish();
    }
}
