/*
 * Button listener that acts only on step 16, moving to step 7, where AddCameraClickListener3 adds
 * a remote camera; clicks on other steps are ignored.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    private V7AddCameraActivity activity;
    public ModeClickListener(V7AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (V7AddCameraActivity.getCurrentStep(activity)) {
            case 16:
                V7AddCameraActivity.showStepFor(activity, 7);
                break;
        }
    }
}
