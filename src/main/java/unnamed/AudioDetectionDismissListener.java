package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

import android.content.DialogInterface;

/**
 * Dismissing the dialog triggers no action; the activity argument is not kept.
 */
public final class AudioDetectionDismissListener implements DialogInterface.OnDismissListener {
	public AudioDetectionDismissListener(AudioDetectionSettingAAO activity) {
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
