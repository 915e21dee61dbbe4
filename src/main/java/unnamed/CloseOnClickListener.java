/*
 * Click handler that finishes the given local recordings activity, closing that screen on any
 * click.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.view.View;

// class: CloseOnClickListener
public final class CloseOnClickListener implements View.OnClickListener {
	private ListLocalRecAAO activity;
	public CloseOnClickListener(ListLocalRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
