/*
 * Cancel listener built from the event settings screen; the constructor stores nothing and
 * onCancel takes no action.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.content.DialogInterface;

public final class EventDialogCancelListener implements DialogInterface.OnCancelListener {
	public EventDialogCancelListener(EventSettingsAAO eventSettings) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
