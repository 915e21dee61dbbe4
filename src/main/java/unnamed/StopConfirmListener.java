/*
 * Handles the positive button of the stop-recording confirmation: it resets the settings
 * activity's pending count and starts the proceeding task, the same steps
 * StopRecordingClickListener takes when no confirmation is needed.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.content.DialogInterface;

final class StopConfirmListener implements DialogInterface.OnClickListener {
    private StopRecordingClickListener stopRecordingClickListener;

    StopConfirmListener(StopRecordingClickListener stopRecordingClickListener) {
        this.stopRecordingClickListener = stopRecordingClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventSettingsAAO.resetPendingCount(stopRecordingClickListener.activity, 0);
        EventSettingsAAO.startProceedingTask(stopRecordingClickListener.activity);

    }
}
