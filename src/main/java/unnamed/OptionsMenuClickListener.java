/*
 * Opens the live view activity's options menu each time the view it is attached to is clicked. The
 * public constructor takes an extra byte and passes only the activity on.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class OptionsMenuClickListener implements View.OnClickListener {

	private LiveViewAAO activity;
	
	private OptionsMenuClickListener(LiveViewAAO activity) {
		this.activity = activity;
	}
	
	public OptionsMenuClickListener(LiveViewAAO activity,
			byte unused) {
		this(activity);
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.openOptionsMenu();
	}
}
