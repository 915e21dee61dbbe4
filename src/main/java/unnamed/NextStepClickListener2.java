/*
 * Button listener that acts only on step 6, moving to step 11, where AddCameraClickListener3 adds
 * a remote camera; clicks on any other step are ignored.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;

public final class NextStepClickListener2 implements View.OnClickListener {

    private V7AddCameraActivity activity;

    public NextStepClickListener2(V7AddCameraActivity V7A) {
        activity = V7A;
    }

    @Override
    public final void onClick(View vv) {
        switch (V7AddCameraActivity.getCurrentStep(activity)) {
            case 6:
                V7AddCameraActivity.showStepFor(activity, 11);
                break;
        }
    }
}
