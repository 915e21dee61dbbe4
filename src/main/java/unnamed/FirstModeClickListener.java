/*
 * Click listener that moves the add-camera activity to page 2, but only while its state is 0;
 * otherwise the click does nothing.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.view.View;

public final class FirstModeClickListener implements android.view.View.OnClickListener {

	private V6AddCameraActivity activity;

	public FirstModeClickListener(V6AddCameraActivity act) {
			activity = act;
	}

	public final void onClick(View arg0) {
			switch(V6AddCameraActivity.getState(activity)) {
			case 0:
					V6AddCameraActivity.goToPage(activity, 2);
					break;
			}
	}
}
