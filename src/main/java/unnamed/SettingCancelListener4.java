/*
 * Runs when the setting progress dialog from CameraAddHandler2 is cancelled. It sets the scan-done
 * flag, which stops ProbeThreadTask from reposting itself, and tells the user that setting
 * stopped.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.content.DialogInterface;
import android.widget.Toast;

final class SettingCancelListener4 implements DialogInterface.OnCancelListener {
	private CameraAddHandler2 handler;


	SettingCancelListener4(CameraAddHandler2 handler) {
		this.handler = handler;
	}



	@Override
	public final void onCancel(DialogInterface dialog) {
		V7AddCameraActivity.setScanDone(handler.activity, true);
		Toast.makeText(handler.activity, "Stop Setting!", Toast.LENGTH_LONG)
				.show();
	}
}
