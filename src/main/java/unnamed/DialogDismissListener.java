package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.content.DialogInterface;

/**
 * Dismiss listener that does nothing. The activity argument is not kept.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public DialogDismissListener(EventRecordScheduleAAO ignore) {
    }

    public void onDismiss(DialogInterface dialogInterface) {
    }
}
