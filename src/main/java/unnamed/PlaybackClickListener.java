/*
 * Opens the live view's main menu through LiveViewAAO.openMainMenu on each click. The public
 * constructor takes an extra byte and passes only the activity on.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class PlaybackClickListener implements View.OnClickListener {

	private LiveViewAAO activity;
	
	private PlaybackClickListener(LiveViewAAO activity) {
		this.activity = activity;
	}
	
	public PlaybackClickListener(LiveViewAAO activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onClick(View view) {
		LiveViewAAO.openMainMenu(this.activity);
	}
}
