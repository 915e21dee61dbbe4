/*
 * Click listener that closes the given ViewLogAAO activity by calling finish on every click.
 */
package unnamed;

import a.m.angel.android.ViewLogAAO;

import android.view.View;

public final class FinishClickListener7 implements View.OnClickListener {
	private ViewLogAAO activity;

	public FinishClickListener7(ViewLogAAO viewlogActivity) {
		activity = viewlogActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
// vim:sw=4:ts=4:sts=4
