/*
 * Posted by PasswordSetter after the server accepts the new password. It moves to the activity's
 * UI thread to show the success toast through PasswordSuccessToast.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

final class PasswordSuccessNotifier implements Runnable {
    
    final PasswordSetter owner;
    
    PasswordSuccessNotifier(PasswordSetter setter) {
        this.owner = setter;
    }

    @Override
    public final void run() {
        V7AddCameraActivity.getInstance().runOnUiThread(new PasswordSuccessToast(this));
    }
}
