/*
 * Toggles digital zoom when the zoom button is clicked, with the drawer-open flag serving as the
 * zoom state. Zoom applies only in viewer mode 0 with layout mode 1; other layouts get a long
 * toast. Entering zoom switches cells to MATRIX scaling and leaving restores FIT_CENTER, each time
 * resetting the renderer channel. The flag is then flipped and refreshZoomIcon updates the button.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 
 * toggles digital zoom on the single channel view
 *
 */
public final class DigitalZoomClickListener implements View.OnClickListener {

	private LiveViewAAO liveView;
	
	private DigitalZoomClickListener(LiveViewAAO liveView) {
		this.liveView = liveView;
	}
	
	public DigitalZoomClickListener(LiveViewAAO liveView,
			byte paramByte) {
		this(liveView);
	}
	
	/**
	 * Dims the zoom button with half alpha and a color filter while zoom is on in layout mode 1,
	 * and restores it when zoom is off. Other layouts leave the icon as it was, and the method
	 * always returns 0.
	 */
	public final int refreshZoomIcon() {
		if (LiveViewAAO.getLayout(this.liveView).layoutMode == 1) {
			if (LiveViewAAO.getDrawerOpen(this.liveView)) {
				LiveViewAAO.getZoomButton(this.liveView).setColorFilter(0x80ffffff);

				LiveViewAAO.getZoomButton(this.liveView).setAlpha(128);
			} else {
				LiveViewAAO.getZoomButton(this.liveView).setColorFilter(null);
				LiveViewAAO.getZoomButton(this.liveView).setAlpha(255);
			}
		}
		return 0;
	}
	
	@Override
	public final void onClick(View view) {
		Animation localAnimation = AnimationUtils
				.loadAnimation(
						this.liveView,
						this.liveView.getResources().getIdentifier(
								"indicate_clicked", "anim",
								this.liveView.getPackageName()));
		LiveViewAAO.getZoomButton(this.liveView).startAnimation(localAnimation);
		// Any viewer mode other than 0 ends here, after only the click animation.
		if (LiveViewAAO.getViewerMode(this.liveView) == 0) {
			if (LiveViewAAO.getLayout(this.liveView).layoutMode == 1) {
				if (LiveViewAAO.getDrawerOpen(this.liveView)) {
					// layoutMode is 1 in this branch, so the loop runs once with i = 0 and takes
					// case 1. It resets channel selectedIndex % 4; for example, index 6 resets
					// channel 2.
					for (int i = 0; i < LiveViewAAO.getLayout(this.liveView).layoutMode; i++) {
						LiveViewAAO.getCellViews(this.liveView)[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
						switch (LiveViewAAO.getLayout(this.liveView).layoutMode) {
						case 1:
							// resetChannel receives the flag's current value, which is still true
							// here because the flag is flipped only after the loop.
							this.liveView.renderer.resetChannel(LiveViewAAO.getSelectedIndex(this.liveView) % 4,
									LiveViewAAO.getDrawerOpen(this.liveView));
							break;
						case 4:
						case 8:
						case 12:
						case 16:
						case 24:
							this.liveView.renderer.resetChannel(i % 4,
									LiveViewAAO.getDrawerOpen(this.liveView));
							break;
						default:
							break;
						}
					}
					Toast.makeText(
							this.liveView,
							this.liveView.getString(this.liveView
									.getResources().getIdentifier(
											"TEXT_QUIT_DIGITAL_ZOOM",
											"string",
											this.liveView.getPackageName())),
							Toast.LENGTH_SHORT).show();
					// Flipped after the loop so that resetChannel above saw the old zoom state.
					LiveViewAAO.setDrawerOpen(this.liveView, false);
				} else {
					for (int j = 0; j < LiveViewAAO.getLayout(this.liveView).layoutMode; j++) {
						LiveViewAAO.getCellViews(this.liveView)[j].setScaleType(ImageView.ScaleType.MATRIX);
						switch (LiveViewAAO.getLayout(this.liveView).layoutMode) {
						case 1:
							this.liveView.renderer.resetChannel(LiveViewAAO.getSelectedIndex(this.liveView) % 4,
									LiveViewAAO.getDrawerOpen(this.liveView));
							break;
						case 4:
						case 8:
						case 12:
						case 16:
						case 24:
							this.liveView.renderer.resetChannel(j % 4,
									LiveViewAAO.getDrawerOpen(this.liveView));
							break;
						default:
							break;
						}
					}
					Toast.makeText(
							this.liveView,
							this.liveView.getString(this.liveView
									.getResources().getIdentifier(
											"TEXT_ENTER_DIGITAL_ZOOM",
											"string",
											this.liveView.getPackageName())),
							Toast.LENGTH_SHORT).show();
					// Entering zoom also clears the first-launch flag; leaving zoom does not.
					LiveViewAAO.setDrawerOpen(this.liveView, true);
					LiveViewAAO.setFirstLaunch(this.liveView, false);
				}
				// Called after the flag changes so the icon reflects the new state, through the
				// listener instance stored on the activity.
				LiveViewAAO.getZoomListener(this.liveView).refreshZoomIcon();
			} else {
				Toast.makeText(
						this.liveView,
						this.liveView.getString(this.liveView.getResources()
								.getIdentifier("ZOOM_SUPPORT_ONLY_ONE_CH",
										"string", this.liveView
												.getPackageName())), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
