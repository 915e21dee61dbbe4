/*
 * Handles toggle taps on setting rows. For a camera whose model code is nonzero, if the toggle of
 * the row at getSdContRecSetItem is checked and the activity reports ready, it shows a
 * confirmation dialog and leaves the work to StopConfirmListener. Otherwise it resets the pending
 * count and starts the proceeding task at once.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.app.AlertDialog;
import android.view.View;

public final class StopRecordingClickListener implements View.OnClickListener {
    final EventSettingsAAO activity;

    public StopRecordingClickListener(EventSettingsAAO eventSettingsAAO, int i, int unused) {
        this.activity = eventSettingsAAO;
    }

    @Override
    public final void onClick(View view) {
        if (AppState.getInstance().getModelCode(EventSettingsAAO.getCameraIndex(activity)) != 0) {
            // Reads the toggle of the row at getSdContRecSetItem through that row's cached
            // EventItemTag, not the toggle that was tapped.
            EventItemTag checkBoxTag = (EventItemTag) EventSettingsAAO.getListItemView(EventSettingsAAO
                    .getSdContRecSetItem(),EventSettingsAAO.getItemList(activity)).getTag();
            if (checkBoxTag.toggle.isChecked() && EventSettingsAAO.isReady(activity)) {
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getResources().getString(activity
                                .getResources().getIdentifier("CloudRecordingStop", "string", activity.getPackageName())))
                        .setPositiveButton(activity.getResources().getString(activity.getResources()
                                .getIdentifier("Confirm", "string", activity.getPackageName())), new StopConfirmListener(this))
                        .show();
                // Returning here means the proceeding task starts only once the dialog is
                // confirmed.
                return;
            }
        }
        EventSettingsAAO.resetPendingCount(activity,0);
        EventSettingsAAO.startProceedingTask(activity);

    }
}
