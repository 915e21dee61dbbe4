package unnamed;

import a.m.angel.android.ConfigEventScheduleAAO;

import android.content.DialogInterface;

/**
 * Dismissing the dialog triggers no action; the activity argument is not kept.
 */
public final class DismissDialogListener implements DialogInterface.OnDismissListener {
	public DismissDialogListener(ConfigEventScheduleAAO activity) {
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
