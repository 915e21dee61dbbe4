/*
 * Consumes a long press only when the item's status text is exactly Online, and returns false
 * otherwise; the view's tag must be a CameraItemTag.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.view.View;

public final class OnlineLongClickListener implements
		View.OnLongClickListener {

	public OnlineLongClickListener(MainmenuActivity parent) {
	}

	@Override
	public boolean onLongClick(View v) {
		String status = ((CameraItemTag) v.getTag()).statusView.getText().toString();
		return status.equals("Online");
	}
}
