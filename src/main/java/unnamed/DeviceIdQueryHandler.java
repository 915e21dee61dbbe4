/*
 * Handles device-ID query results for the add-camera activity on the thread of this Handler's
 * Looper. A message with what 0 is a failure: it closes the wait dialog, logs an entry on the
 * camera and shows a toast chosen by the integer code in obj. A message with what 1 is a success:
 * unless the activity has already found an IP, it copies the public deviceId and port fields into
 * the camera. It then either moves to step 9 or saves the camera settings. The sender must fill
 * deviceId and port before it posts the success message.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class DeviceIdQueryHandler extends Handler {
    private V7AddCameraActivity activity;
    /**
     * Set by the sender before a what-1 message, and used as the camera's host.
     */
    public String deviceId = "";
    public int port = 80;

    public DeviceIdQueryHandler(V7AddCameraActivity v7AddCameraActivity) {
        this.activity = v7AddCameraActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        int i;
        switch (message.what) {
            case 0:
                if (V7AddCameraActivity.getWaitDialog(this.activity) != null && V7AddCameraActivity.getWaitDialog(this.activity).isShowing()) {
                    V7AddCameraActivity.getWaitDialog(this.activity).dismiss();
                }
                try {
                    // A null or non-Integer obj throws here and is treated as code -1.
                    i = ((Integer) message.obj).intValue();
                } catch (Exception e) {
                    i = -1;
                }
                String str = "";
                switch (i) {
                    // Only -800 gives the network-failure text. Every other code, including -1,
                    // gives the invalid-ID text.
                    case -800:
                        Camera failedCamera = V7AddCameraActivity.getCamera(this.activity);
                        int failedChannel = V7AddCameraActivity.getCamera(this.activity).channel;
                        failedCamera.logCamera("[ADD_CAM] Query DIPS: Net error.");
                        str = this.activity.getString(this.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", this.activity.getPackageName()));
                        break;
                    default:
                        Camera invalidCamera = V7AddCameraActivity.getCamera(this.activity);
                        int invalidChannel = V7AddCameraActivity.getCamera(this.activity).channel;
                        invalidCamera.logCamera("[ADD_CAM] Query DIPS: Invalid ID.");
                        str = this.activity.getString(this.activity.getResources().getIdentifier("NoDiD", "string", this.activity.getPackageName()));
                        break;
                }
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.activity, str, 1).show();
                return;
            case 1:
                // Once the activity reports an IP as found, a later success message changes
                // nothing.
                if (!V7AddCameraActivity.isIpFound(this.activity)) {
                    Camera foundCamera = V7AddCameraActivity.getCamera(this.activity);
                    int foundChannel = V7AddCameraActivity.getCamera(this.activity).channel;
                    foundCamera.logCamera("[ADD_CAM] Query DIPS: OK.");
                    V7AddCameraActivity.getCamera(this.activity).setHost(this.deviceId);
                    V7AddCameraActivity.getCamera(this.activity).setPort(this.port);
                    // Steps 7 and 11 go on to step 9. From any other step the settings are saved
                    // straight away.
                    if (V7AddCameraActivity.getCurrentStep(this.activity) == 7 || V7AddCameraActivity.getCurrentStep(this.activity) == 11) {
                        V7AddCameraActivity.showStepFor(this.activity, 9);
                        return;
                    } else {
                        V7AddCameraActivity.saveCameraSettings(this.activity);
                        return;
                    }
                } else {
                    return;
                }
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
