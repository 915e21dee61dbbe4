package unnamed;

import a.m.angel.android.ConfigEventScheduleAAO;

import android.content.DialogInterface;

/**
 * Cancelling the dialog triggers no action; the activity argument is not kept.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
	public CancelDialogListener(ConfigEventScheduleAAO activity) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
