/*
 * Handles the reply to a set-password request for the add-camera activity. It acts only on
 * messages with what 0, and only while the activity has a current camera. A reply of exactly
 * "OK\r\n" shows a toast and stores the activity's new password on the camera, then saves it with
 * modifyCamera. The same password is copied to every app camera that has the same dipsId. If the
 * add is remote, the Wi-Fi thread starts, and then the activity returns to the main menu. A null
 * reply or any other reply restarts the setup thread instead.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class SetPasswordHandler extends Handler {
    private V7AddCameraActivity activity;

    public SetPasswordHandler(V7AddCameraActivity v7AddCameraActivity) {
        this.activity = v7AddCameraActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // When the activity has no current camera, every message is ignored.
        Camera current = V7AddCameraActivity.getCamera(this.activity);
        if (current != null) {
            switch (message.what) {
                case 0:
                    // The wait dialog is closed before either outcome is handled.
                    if (V7AddCameraActivity.getWaitDialog(this.activity) != null && V7AddCameraActivity.getWaitDialog(this.activity).isShowing()) {
                        V7AddCameraActivity.getWaitDialog(this.activity).dismiss();
                    }
                    if (message.obj != null) {
                        Log.d("zzz", "set_pwd: rps=" + ((String) message.obj));
                        // The match is exact, including the CRLF, so "OK" or "OK\n" counts as
                        // failure and restarts setup.
                        if (!((String) message.obj).equals("OK\r\n")) {
                            V7AddCameraActivity.startSetupThread(this.activity);
                            break;
                        } else {
                            Toast.makeText(this.activity, this.activity.getResources().getIdentifier("setting_pwd_OK", "string", this.activity.getPackageName()), 1).show();
                            // The password is stored on the camera first so that modifyCamera
                            // saves it and the loop below copies it.
                            V7AddCameraActivity.getCamera(this.activity).setPassword(V7AddCameraActivity.getNewPassword(this.activity));
                            V7AddCameraActivity.getCamera(this.activity).modifyCamera();
                            AppState dipsAppState = AppState.getInstance();
                            // Entries sharing this camera's dipsId get the same password, so
                            // copies of one device stay consistent. Null entries are skipped.
                            Camera[] cs = dipsAppState.cameras;
                            if (cs != null) {
                                int index = 0;
                                while (true) {
                                    int i = index;
                                    if (i >= cs.length) {
                                        break;
                                    }
                                    Camera other = cs[i];
                                    if (other != null && other.dipsId.equals(V7AddCameraActivity.getCamera(this.activity).dipsId)) {
                                        other.setPassword(V7AddCameraActivity.getCamera(this.activity).password);
                                    }
                                    index = i + 1;
                                }
                                // These steps run only when the app's cameras array exists.
                                if (V7AddCameraActivity.isRemoteAdd(this.activity)) {
                                    V7AddCameraActivity.startWifiThread(this.activity);
                                }
                                V7AddCameraActivity.returnToMainmenu(this.activity);
                                break;
                            } else {
                                // With a null cameras array the handler stops here after saving
                                // and stays on the current screen.
                                return;
                            }
                        }
                    } else {
                        // A missing reply is handled the same way as a failed one.
                        V7AddCameraActivity.startSetupThread(this.activity);
                        break;
                    }
                default:
                    break;
            }
        }
    }
}
