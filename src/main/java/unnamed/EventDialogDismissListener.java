/*
 * Dismiss listener built from the event settings screen; the constructor stores nothing and
 * onDismiss takes no action.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.content.DialogInterface;

public final class EventDialogDismissListener implements DialogInterface.OnDismissListener {
	public EventDialogDismissListener(EventSettingsAAO eventSettings) {
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
