/*
 * Drives the main button of the add-camera wizard. Each click reads the activity's current step
 * and then does one thing: moves to another step, checks and stores typed input, starts a search
 * or check thread, or adds a remote camera. All wizard state lives in V7AddCameraActivity and is
 * reached through its static accessors, so the step number alone decides the action. At step 12 it
 * reads the Wi-Fi band and signal and may open a dialog whose buttons reach back through the
 * activity field.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.app.AlertDialog;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

public final class AddCameraClickListener3 implements View.OnClickListener {

    /**
     * Package-private so that CancelDialogListener3 and RetryDialogListener, created at step 12,
     * can read it through their owner reference.
     */
    final V7AddCameraActivity activity;


    public AddCameraClickListener3(V7AddCameraActivity V7A) {
        V7AddCameraActivity v7a = V7A;
        activity = v7a;
    }

    @Override
    public final void onClick(View vv) {
        // Steps not listed here, and steps 14, 16 and 17, fall to default and do nothing.
        switch (V7AddCameraActivity.getCurrentStep(activity)) {
            case 1:
                V7AddCameraActivity.showStepFor(activity, 3);
                break;
            case 2:
                V7AddCameraActivity.showStepFor(activity, 3);
                break;
            case 3:
                V7AddCameraActivity.runSearchStepFor(activity);
                break;
            case 18:
                V7AddCameraActivity.showQrGenStep(activity);
                break;
            case 4:
                // readPasswordFields returns 0 when the two new passwords agree; any other value
                // shows the mismatch message and the wizard stays on step 4.
                if (V7AddCameraActivity.readPasswordFields(activity) == 0) {
                    if (V7AddCameraActivity.isValidPassword(activity, V7AddCameraActivity.getNewPassword(activity))) {
                        // Auto-add is switched on only when the new password differs from the
                        // default password; otherwise the flag keeps its earlier value.
                        if (!V7AddCameraActivity.getNewPassword(activity).equals(V7AddCameraActivity.getDefaultPassword(activity))) {
                            V7AddCameraActivity.setAutoAdd(activity, true);
                        }
                        AppState.getInstance();
                        V7AddCameraActivity.showStepFor(activity, 5);
                        return;
                    }
                    // A matching password that isValidPassword rejects also leaves the wizard on
                    // step 4, with a short toast.
                    Toast.makeText(activity, activity.getString(activity.getResources().
                                    getIdentifier("TEXT_NEW_PASSWORDS_NOT_VALID", "string", activity.getPackageName())),
                                    Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    MessageUtil.showMessage("TEXT_NEW_PASSWORDS_ARE_MISMATCHED", 1);
                    return;
                }
            case 5:
                // Views and strings are found by resource name through getIdentifier, so renaming
                // a resource breaks the lookup at run time, not at compile time.
                EditText nameText = (EditText) activity.findViewById(activity.getResources().
                        getIdentifier("nameTxt", "id", activity.getPackageName()));
                nameText.requestFocus();
                V7AddCameraActivity.setCameraName(activity, nameText.getText().toString());
                // The name update starts only when wire mode is 0. The value returned by getStep
                // is discarded.
                if (V7AddCameraActivity.getWireMode(activity) == 0) {
                    V7AddCameraActivity.startCheckThread(activity);
                }
                V7AddCameraActivity.getStep(activity);
                return;
            case 6:
                activity.prepareWifiSetup();
                return;
            case 9:
                // The typed password is stored only if isValidPassword accepts it, and only then
                // does the wizard go on to step 5.
                EditText autoText = (EditText) activity.findViewById(activity.getResources().
                        getIdentifier("pwdTxt", "id", activity.getPackageName()));
                autoText.requestFocus();
                if (V7AddCameraActivity.isValidPassword(activity, autoText.getText().toString())) {
                    V7AddCameraActivity.setCameraPassword(activity, autoText.getText().toString());
                    V7AddCameraActivity.showStepFor(activity, 5);
                } else {
                    Toast.makeText(activity, activity.getString(activity.getResources().
                                    getIdentifier("TEXT_NEW_PASSWORDS_NOT_VALID", "string", activity.getPackageName())),
                                    Toast.LENGTH_SHORT).show();
                }
                return;
            // ModeClickListener leads here from step 16, and NextStepClickListener2 from step 6.
            case 7:
            case 11:
                activity.addRemoteCamera();
                return;
            case 8:
            case 10:
                V7AddCameraActivity.showStepFor(activity, 0);
                break;
            case 12:
                // Step 12 has four outcomes based on the current Wi-Fi connection: a 5 GHz hint, a
                // Wi-Fi-off toast, step 13 for a strong signal, or a confirm dialog for a weak
                // one.
                WifiManager wifiManager = (WifiManager) activity.getSystemService("wifi");
                WifiInfo wi = wifiManager.getConnectionInfo();
                // Below API 21 the frequency is not read and stays 2400, so the 5 GHz hint never
                // appears there.
                int ghz = 2400;
                if (Build.VERSION.SDK_INT >= 21) {
                    ghz = wi.getFrequency();
                }
                // a frequency above 3500 MHz means the phone is on a 5 GHz network
                if (ghz > 3500) {
                    V7AddCameraActivity.showWifi5GHint(activity);
                } else if (activity.getNetworkType() != 1) {
                    // Reached when the phone is not on 5 GHz and the network type is not 1; the
                    // event is logged to the camera and the wizard stays on step 12.
                    Camera camera = V7AddCameraActivity.getCamera(activity);
                    StringBuilder append = new StringBuilder()
                            .append("[ADD_CAM] WiFi off.");
                    int wifiType = V7AddCameraActivity.getCamera(activity).channel;
                    camera.logCamera(append.toString());
                    Toast.makeText(activity, activity.getResources().getIdentifier("Wifi_turnon_alert", "string", activity.getPackageName()),
                            Toast.LENGTH_SHORT).show();
                } else if (WifiManager.calculateSignalLevel(wi.getRssi(), 10) > 6) {
                    // With 10 levels, calculateSignalLevel gives 0 to 9, and only 7, 8 and 9 pass;
                    // for example, level 7 goes to step 13 and level 6 opens the dialog.
                    V7AddCameraActivity.showStepFor(activity, 13);
                } else {
                    // weak signal: ask whether to go on anyway
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(V7AddCameraActivity.getInstance());
                    AppState.getInstance();
                    if (AppState.isDebugMode()) {
                        errorDialog.setIcon(activity.getResources().getIdentifier("app_icon_panotube", "drawable", activity.getPackageName()));
                    } else {
                        errorDialog.setIcon(activity.getResources().getIdentifier("app_icon", "drawable", activity.getPackageName()));
                    }
                    Calendar.getInstance();
                    String tis = activity.getString(activity.getResources().getIdentifier("TXT_WIFI_STRENGTH_WEEK", "string", activity.getPackageName()));
                    errorDialog.setMessage(new StringBuffer(tis));
                    // Cancel finishes the whole activity, while OK goes to step 13 just as a
                    // strong signal would.
                    errorDialog.setNegativeButton(activity.getString(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName())), new CancelDialogListener3(this));
                    errorDialog.setPositiveButton(activity.getString(activity.getResources().getIdentifier("OK", "string", activity.getPackageName())), new RetryDialogListener(this));
                    AlertDialog alert = errorDialog.create();
                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                    alert.show();
                }
            // Step 12 has no return of its own and falls into these labels, which only return.
            case 14:
            case 16:
            case 17:
            default:
                return;
            case 13:
                // Sets sub-step argument 0 before step 3; StepClickListener sets 1 for the same
                // step.
                V7AddCameraActivity.setSubStepArg(activity, 0);
                V7AddCameraActivity.showStepFor(activity, 3);
                return;
            case 15:
                V7AddCameraActivity.showProgressFor(activity, "Proceeding");
                V7AddCameraActivity.startSearchThread(activity);
                return;
        }
    }
}
