/*
 * Toggles one schedule cell between its selected and unselected look on each click, with the
 * cell's own alpha as the only stored state.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.view.View;

public final class CellClickListener implements View.OnClickListener {
    /** The owner. */
    private ContinueousRecordScheduleAAO owner;
    /**
     * 建構子.
     * @param activity ContinueousRecordScheduleAAO
     */
    public CellClickListener(final ContinueousRecordScheduleAAO activity) {
        owner = activity;
    }
    @Override
    public void onClick(View v) {
        // Alpha above 0.6 counts as selected. A cell at 1.0 becomes grey at 0.6, and a cell at 0.6
        // or below becomes APP_COLOR at 1.0. Colours are looked up by resource name on every
        // click.
        if (v.getAlpha() > 0.6f) {
            v.setAlpha(0.6f);
            v.setBackgroundColor(owner.getResources().getColor(owner.getResources().getIdentifier("color_grey", "color", owner.getPackageName())));
        } else {
            v.setAlpha(1f);
            v.setBackgroundColor(owner.getResources().getColor(owner.getResources().getIdentifier("APP_COLOR", "color", owner.getPackageName())));
        }
    }
}
