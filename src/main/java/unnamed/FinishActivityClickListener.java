/*
 * Closes the YouTube configuration screen by finishing its activity when the bound view is
 * clicked.
 */
package unnamed;

import a.m.angel.android.ConfigYoutubeAAO;

import android.view.View;

public final class FinishActivityClickListener implements View.OnClickListener {
	private ConfigYoutubeAAO activity;

	public FinishActivityClickListener(ConfigYoutubeAAO activity) {
        this.activity = activity;
    }

	public final void onClick(View v) {
		this.activity.finish();
	}
}
