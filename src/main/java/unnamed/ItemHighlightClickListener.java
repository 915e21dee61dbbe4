package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.view.View;

/**
 * Toggles a cell between selected (alpha 0.6, grey) and unselected (alpha 1, app colour).
 */
public final class ItemHighlightClickListener implements View.OnClickListener {

    private EventRecordScheduleAAO activity;

    public ItemHighlightClickListener(EventRecordScheduleAAO activity) {
        this.activity = activity;
    }

    public void onClick(View view){
        // Alpha holds the state: above 0.6 counts as unselected, while 0.6 or lower flips back to
        // unselected.
        if(view.getAlpha() > 0.6F){
            view.setAlpha(0.6F);
            view.setBackgroundColor(activity.getResources().getColor(activity.getResources().getIdentifier("color_grey", "color", activity.getPackageName())));
        }else {
            view.setAlpha(1.0F);
            view.setBackgroundColor(activity.getResources().getColor(activity.getResources().getIdentifier("APP_COLOR", "color", activity.getPackageName())));
        }
    }
}
