/*
 * Handles messages for the add-camera screen after a device-ID lookup. Message what 0 reports a
 * failure: it closes any loading dialog and shows a toast chosen by the result code. Message what
 * 1 reports success: it copies deviceId and port onto the activity's camera and saves the
 * settings. Set deviceId and port before sending what 1, because the handler reads them only when
 * that message arrives.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.AddCameraActivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class AddCameraHandler extends Handler {
    private AddCameraActivity activity;
    /**
     * Starts as an empty string, and port starts at 80; both are copied onto the camera only when
     * a what 1 message is handled.
     */
    public String deviceId = "";
    public int port = 80;

    public AddCameraHandler(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (AddCameraActivity.getLoadingDialog(this.activity) != null && AddCameraActivity.getLoadingDialog(this.activity).isShowing()) {
                    AddCameraActivity.getLoadingDialog(this.activity).dismiss();
                }
                // Stays -1 when msg.obj is null or not an Integer, so such a message falls to the
                // default branch and shows the invalid-ID text.
                int resultCode = -1;
                try {
                    resultCode = ((Integer) msg.obj).intValue();
                } catch (Exception e) {
                }
                String error;
                switch (resultCode) {
                    // Only -800 selects the network-failure text; every other code, including the
                    // -1 fallback, is reported as an invalid ID.
                    case -800: {
                        Camera camera = AddCameraActivity.getCamera(this.activity);
                        int channel = AddCameraActivity.getCamera(this.activity).channel;
                        camera.logCamera("[ADD_CAM] Query DIPS: Net error.");
                        // The string is looked up by resource name at runtime, so the name must
                        // exist in the app's string resources or getString will not find it.
                        error = this.activity.getString(this.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", this.activity.getPackageName()));
                        break;
                    }
                    default: {
                        Camera camera = AddCameraActivity.getCamera(this.activity);
                        int channel = AddCameraActivity.getCamera(this.activity).channel;
                        camera.logCamera("[ADD_CAM] Query DIPS: Invalid ID.");
                        error = this.activity.getString(this.activity.getResources().getIdentifier("NoDiD", "string", this.activity.getPackageName()));
                        break;
                    }
                }
                Toast.makeText(this.activity, error, Toast.LENGTH_LONG).show();
                return;
            case 1:
                // When isFinishRequested reports true, the success reply is dropped and neither
                // the camera nor the saved settings change.
                if (!AddCameraActivity.isFinishRequested(this.activity)) {
                    Camera camera = AddCameraActivity.getCamera(this.activity);
                    int channel = AddCameraActivity.getCamera(this.activity).channel;
                    camera.logCamera("[ADD_CAM] Query DIPS: OK.");
                    AddCameraActivity.getCamera(this.activity).setHost(this.deviceId);
                    AddCameraActivity.getCamera(this.activity).setPort(this.port);
                    // Runs after setHost and setPort so the saved settings include the looked-up
                    // device ID and port.
                    AddCameraActivity.saveDefaultSettings(this.activity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
