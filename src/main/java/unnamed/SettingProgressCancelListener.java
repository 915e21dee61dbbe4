package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.content.DialogInterface;

/**
 * Cancelling the dialog triggers no action; the activity argument is not kept.
 */
public final class SettingProgressCancelListener implements DialogInterface.OnCancelListener {
	public SettingProgressCancelListener(AudioSettingAAO activity) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
