/*
 * Handles a back tap by reading the activity's current state through getState and moving to an
 * earlier page with goToPage. States that have no case in the switch ignore the tap.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.view.View;
import android.widget.Toast;

public final class BackClickListener6 implements View.OnClickListener {
    private V6AddCameraActivity activity;

    public BackClickListener6(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        switch (V6AddCameraActivity.getState(activity)) {
            case 1:
            case 2:
                V6AddCameraActivity.goToPage(activity, 8);
                break;

            case 4:
                // Leaving state 4 clears the configured flag, which the next-step listener sets
                // only for a non-default admin password.
                V6AddCameraActivity.setConfigured(activity, false);

                V6AddCameraActivity.goToPage(activity, 5);

                break;

            case 12:

                // With a network state other than 1, the tap only writes a camera log line and
                // shows a toast, so the page stays; state 1 moves on to page 15.
                if (activity.getNetworkState() != 1) {

                    Camera currCamera = V6AddCameraActivity.getCamera(activity);
                    int currCameraID = V6AddCameraActivity.getCamera(activity).channel;

                    currCamera.logCamera("[ADD_CAM] WiFi off.");

                    Toast.makeText(
                            activity,
                            activity.getResources().getIdentifier("Wifi_turnon_alert", "string",
                                    activity.getPackageName()), Toast.LENGTH_SHORT).show();
                } else {
                    V6AddCameraActivity.goToPage(activity, 15);
                }

                break;

            case 13:
                // State 13 sets step 1 before returning to page 3, while the forward button sets
                // step 0 for that same page.
                V6AddCameraActivity.setStep(activity, 1);
                V6AddCameraActivity.goToPage(activity, 3);
                break;
        }
    }
}
