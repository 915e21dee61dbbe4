/*
 * Toggles the live view's camera list panel; it is posted to the main thread by
 * ControlBarAutoHider. Each run first removes the layout's views and flips the toolbar flag. When
 * the flag was false, it slides the list and its header right by the list's width and leaves the
 * hiding to CameraListHideEndAction. Otherwise it shows both views, brings them to front, slides
 * them back to 0, disables the selected channel and sets renderer layout mode 0.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

final class CameraListToggleRunnable implements Runnable {

	final ControlBarAutoHider hider;
	
	CameraListToggleRunnable(ControlBarAutoHider paramControlBarAutoHider) {
		this.hider = paramControlBarAutoHider;
	}
	
	@Override
	public final void run() {
		boolean enable = true;

		View view = this.hider.activity.findViewById(this.hider.activity.getResources()
                .getIdentifier("camListHeader", "id", this.hider.activity.getPackageName()));
		LiveViewAAO.getLayout(this.hider.activity).removeViews();
		if (!LiveViewAAO.getToolbarShown(this.hider.activity)) {
			// Here the flag was just tested false, so the ternary stores true.
			LiveViewAAO.setToolbarShown(this.hider.activity, LiveViewAAO.getToolbarShown(this.hider.activity) ? false : enable);
			LiveViewAAO.getCameraListView(this.hider.activity)
                    .animate()
                    .translationX(LiveViewAAO.getCameraListView(this.hider.activity).getWidth())
                    .withEndAction(new CameraListHideEndAction(this)).start();
			// The header animation has no end action; only the list's animation triggers the hide.
			view.animate().translationX(LiveViewAAO.getCameraListView(this.hider.activity).getWidth());
		} else {
			LiveViewAAO.setToolbarShown(this.hider.activity, LiveViewAAO.getToolbarShown(this.hider.activity) ? false : enable);
			LiveViewAAO.getCameraListView(this.hider.activity).setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			LiveViewAAO.getCameraListView(this.hider.activity).bringToFront();
			view.bringToFront();
			LiveViewAAO.getCameraListView(this.hider.activity).animate().translationX(0.0F);
			view.animate().translationX(0.0F);
			LiveViewAAO.getLayout(this.hider.activity)
                    .setChannelEnabled(LiveViewAAO.getSelectedIndex(this.hider.activity), false);

			// Mode 0 pairs with mode 2, which CameraListHideEndAction sets when the list is
			// hidden.
			this.hider.activity.renderer.layoutMode = 0;
			this.hider.activity.updateStatusTexts();
		}
	}
	
}
