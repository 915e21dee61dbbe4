/*
 * Click handler that finishes the V7 add-camera activity.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;

public final class V7FinishClickListener implements View.OnClickListener {
	private V7AddCameraActivity activity;

	public V7FinishClickListener(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
