/*
 * Handles the second button of the add-camera wizard according to the activity's current step.
 * Steps 1 and 2 go to step 8, and step 13 sets sub-step argument 1 and returns to step 3. Step 12
 * goes to step 15 only when the network type is 1; otherwise it logs and shows the Wi-Fi toast.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;
import android.widget.Toast;

public final class StepClickListener implements View.OnClickListener {

    private V7AddCameraActivity activity;

    public StepClickListener(V7AddCameraActivity V7A) {
        activity = V7A;
    }


    @Override
    public final void onClick(View vv) {
        switch (V7AddCameraActivity.getCurrentStep(activity)) {
            case 1:
                V7AddCameraActivity.showStepFor(activity, 8);
                return;
            case 2:
                V7AddCameraActivity.showStepFor(activity, 8);
                return;
            case 4:
                // The main button may turn auto-add on; this path turns it off before step 5.
                V7AddCameraActivity.setAutoAdd(activity, false);
                V7AddCameraActivity.showStepFor(activity, 5);
                return;
            case 13:
                V7AddCameraActivity.setSubStepArg(activity, 1);
                V7AddCameraActivity.showStepFor(activity, 3);
                return;
            case 12:
                if (activity.getNetworkType() != 1) {
                    Camera camera = V7AddCameraActivity.getCamera(activity);
                    StringBuilder append = new StringBuilder()
                            .append("[ADD_CAM] WiFi off.");
                    int wifiType = V7AddCameraActivity.getCamera(activity).channel;
                    camera.logCamera(append.toString());
                    Toast.makeText(activity, activity.getResources().getIdentifier("Wifi_turnon_alert",
                            "string", activity.getPackageName()), Toast.LENGTH_SHORT).show();
                } else {
                    V7AddCameraActivity.showStepFor(activity, 15);
                }
            // Step 12 falls through to here, which only returns.
            case 14:
            case 15:
            case 16:
            case 17:
            default:
                return;
        }
    }
}
