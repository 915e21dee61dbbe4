/*
 * Dismiss listener for the audio settings screen that does nothing on dismiss and does not keep
 * the activity it receives.
 */
package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

	public DismissListener(AudioSettingAAO msg) {
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {

	}
}
