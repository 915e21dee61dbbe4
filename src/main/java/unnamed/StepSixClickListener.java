/*
 * Acts on a tap only while the activity is in state 6, moving it to page 11; in every other state
 * the tap is ignored.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.view.View;

public final class StepSixClickListener implements View.OnClickListener {
    private V6AddCameraActivity activity;

    public StepSixClickListener(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        switch (V6AddCameraActivity.getState(activity)) {
            case 6:
                V6AddCameraActivity.goToPage(activity, 11);
                break;
        }
    }
}
