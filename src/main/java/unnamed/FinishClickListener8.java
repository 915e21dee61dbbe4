/*
 * Click handler that finishes the add-camera activity it was built with.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.view.View;

public final class FinishClickListener8 implements View.OnClickListener {
	private V6AddCameraActivity activity;

	public FinishClickListener8(V6AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
