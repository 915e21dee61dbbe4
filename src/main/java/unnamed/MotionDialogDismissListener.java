package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the motion dialog that MotionDialogClickListener shows: it closes the dialog.
 */
final class MotionDialogDismissListener implements DialogInterface.OnClickListener {
	private MotionDialogClickListener owner;

	MotionDialogDismissListener(MotionDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
