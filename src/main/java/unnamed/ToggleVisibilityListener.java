/*
 * Click listener that shows or hides the calendar view on the event recordings screen. Visibility
 * 0 is VISIBLE, so a visible calendar becomes GONE (8), and a calendar in any other state becomes
 * visible.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.view.View;

public final class ToggleVisibilityListener
implements View.OnClickListener {
    private ListEventRecAAO activity;

    public ToggleVisibilityListener(ListEventRecAAO listEventRecAAO) {
        this.activity = listEventRecAAO;
    }

    @Override
    public final void onClick(View view) {
        if (ListEventRecAAO.getCalendarView(this.activity).getVisibility() == 0) {
            ListEventRecAAO.getCalendarView(this.activity).setVisibility(8);
            return;
        }
        ListEventRecAAO.getCalendarView(this.activity).setVisibility(0);
    }
}
