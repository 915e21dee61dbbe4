/*
 * Click listener that closes the event recordings screen by finishing its activity.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.view.View;

public final class FinishClickListener3
implements View.OnClickListener {
    private ListEventRecAAO activity;

    public FinishClickListener3(ListEventRecAAO listEventRecAAO) {
        this.activity = listEventRecAAO;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
