package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.content.DialogInterface;

/**
 * Cancel listener that does nothing. The activity argument is not kept.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public DialogCancelListener(EventRecordScheduleAAO ignore) {
    }

    public void onCancel(DialogInterface dialogInterface) {
    }
}
