/*
 * Click listener that keeps the RecordSettingAAO passed to its constructor and calls finish() on
 * it for any click, whatever the view.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.view.View;

/** OnClickListener that finishes RecordSettingAAO. */
public final class FinishClickListener6 implements View.OnClickListener {

    private RecordSettingAAO activity;

    public FinishClickListener6(RecordSettingAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
