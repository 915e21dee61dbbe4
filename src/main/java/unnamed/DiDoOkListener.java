/*
 * On OK, cancels the dialog's camera request task and drops the dialog's reference to it.
 */
package unnamed;

import android.content.DialogInterface;

final class DiDoOkListener implements DialogInterface.OnClickListener {
    private DiDoDialog dialog = null;
	
	DiDoOkListener(DiDoDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// stop request camera
		DiDoDialog.getCameraTask(this.dialog).cancel();
		this.dialog.cameraTask = null;
	}
}
