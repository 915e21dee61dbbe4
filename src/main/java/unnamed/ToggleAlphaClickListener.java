/*
 * Toggles a tapped view between hidden and half-visible: any alpha above 0 becomes 0, and 0
 * becomes 0.5.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.view.View;

public final class ToggleAlphaClickListener implements View.OnClickListener {

	public ToggleAlphaClickListener(MotionDetectionSettingAAO activity) {}

	@Override
	public final void onClick(View view) {
		if(view.getAlpha() > 0.0) {
			view.setAlpha(0.0F);
		} else {
			view.setAlpha(0.5F);
		}
	}
}
