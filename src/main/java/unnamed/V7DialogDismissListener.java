/*
 * Dialog button handler that closes the V7 activity's wait dialog if it exists and is still
 * showing.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;

public final class V7DialogDismissListener implements DialogInterface.OnClickListener {
	private V7AddCameraActivity activity;

	public V7DialogDismissListener(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The null check covers a wait dialog that was never created. The isShowing check skips
		// one already dismissed.
		if ((V7AddCameraActivity.getWaitDialog(this.activity) != null) && (V7AddCameraActivity.getWaitDialog(this.activity).isShowing()))
			V7AddCameraActivity.getWaitDialog(this.activity).dismiss();
	}
}
