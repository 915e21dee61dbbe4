/*
 * Posted by PasswordSetter when the password change fails. It hops to the activity's UI thread to
 * show the failure toast through PasswordFailureToast.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

final class PasswordFailureNotifier implements Runnable {
    final PasswordSetter owner;
	
	PasswordFailureNotifier(PasswordSetter setter) {
		this.owner = setter;
	}

	@Override
    public final void run() {
        V7AddCameraActivity.getInstance().runOnUiThread(new PasswordFailureToast(this));
    }
}
