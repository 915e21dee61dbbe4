/*
 * Runs when the camera list's slide-out animation ends. It hides the list and its header,
 * re-enables the selected channel in the layout, switches the renderer to layout mode 2 and
 * refreshes the status texts.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

final class CameraListHideEndAction implements Runnable {

	private CameraListToggleRunnable toggle;
	
	CameraListHideEndAction(CameraListToggleRunnable paramCameraListToggleRunnable) {
		this.toggle = paramCameraListToggleRunnable;
	}
	
	@Override
	public final void run() {
		View view = this.toggle.hider.activity.findViewById(
				this.toggle.hider.activity.getResources().getIdentifier("camListHeader",
                "id",
                this.toggle.hider.activity.getPackageName()));

        // Both views become GONE only here, after the slide, so the slide stays visible until it
        // finishes.
        LiveViewAAO.getCameraListView(this.toggle.hider.activity).setVisibility(View.GONE);
        view.setVisibility(View.GONE);

		LiveViewAAO.getLayout(this.toggle.hider.activity)
                .setChannelEnabled(LiveViewAAO.getSelectedIndex(this.toggle.hider.activity), true);

		this.toggle.hider.activity.renderer.layoutMode = 2;
		this.toggle.hider.activity.updateStatusTexts();
	}
}
