/*
 * Closes the playback activity by calling its finish method when the view is clicked.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.view.View;

public final class FinishClickListener5 implements View.OnClickListener
{
    private PlaybackAAO activity;
    public FinishClickListener5(PlaybackAAO activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
