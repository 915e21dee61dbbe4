/*
 * Resets the activity's pending count, dims the tapped view to 70% opacity, schedules
 * FadeBackRunnable on the main looper to restore it after 200 ms, and opens the info dialog for
 * the position given at construction.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    private EventSettingsAAO activity;
    private int position;

    public ItemClickListener(EventSettingsAAO eventSettingsAAO, int i, int unused) {
        activity = eventSettingsAAO;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        EventSettingsAAO.resetPendingCount(activity,0);
        view.setAlpha(0.7f);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = new FadeBackRunnable(this, view);
        handler.postDelayed(r, 200);
        EventSettingsAAO.showInfoDialog(activity, this.position);
    }
}
