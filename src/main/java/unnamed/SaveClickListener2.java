/*
 * Save-button handler: it dims the button to 60% opacity, schedules DelayedUiTask on the main
 * looper 100 ms later, then starts the save through showProgressAndSave.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** OnClickListener that dims the save button and uploads the settings. */
public final class SaveClickListener2 implements View.OnClickListener {

    private RecordSettingAAO activity;

    public SaveClickListener2(RecordSettingAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecordSettingAAO.getSaveButton(RecordSettingAAO.getInstance()).setAlpha(0.6f);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DelayedUiTask(this), 100);
        // Resetting the count to 0 gives the upload retries a fresh budget on each click.
        RecordSettingAAO.resetPollCount(activity, 0);
        RecordSettingAAO.showProgressAndSave(activity);
    }
}
