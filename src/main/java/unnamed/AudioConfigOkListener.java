package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the camera audio dialog. Every change was already sent to the camera by the
 * switch and gain listeners, so OK only closes the dialog.
 */
final class AudioConfigOkListener implements DialogInterface.OnClickListener {
	private CameraAudioConfigDialog dialog;

	AudioConfigOkListener(CameraAudioConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
