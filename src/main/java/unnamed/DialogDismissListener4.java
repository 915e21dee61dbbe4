/*
 * Dialog button handler that closes the add-camera activity's loading dialog if there is one.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;

public final class DialogDismissListener4 implements DialogInterface.OnClickListener {
	private V6AddCameraActivity activity;

	public DialogDismissListener4(V6AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The null check covers the case where no loading dialog was ever created. The isShowing
		// check skips a dialog that is already closed.
		if ((V6AddCameraActivity.getLoadingDialog(this.activity) != null) && (V6AddCameraActivity.getLoadingDialog(this.activity).isShowing()))
			V6AddCameraActivity.getLoadingDialog(this.activity).dismiss();
	}
}
