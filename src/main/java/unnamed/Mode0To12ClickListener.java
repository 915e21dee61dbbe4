/*
 * Click listener that moves the add-camera activity from step 0 to step 12. The switch has only
 * case 0, so clicks during any other step are ignored.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;

public final class Mode0To12ClickListener implements View.OnClickListener {
	
	private V7AddCameraActivity activity = null;
	
	public Mode0To12ClickListener(V7AddCameraActivity addCameraActivity) {
		this.activity = addCameraActivity;
	}

	@Override
    public final void onClick(View view) {
        int stepField = V7AddCameraActivity.getCurrentStep(activity);
        switch (stepField) {
            case 0:
                V7AddCameraActivity.showStepFor(activity, 12);
                break;
        }
    }
}
