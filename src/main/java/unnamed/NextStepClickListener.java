/*
 * Moves the add-camera wizard forward when the next button is tapped. It reads the activity's
 * current state and either checks the input on that page before moving with goToPage, or starts
 * work owned by the activity, such as a Wi-Fi scan, a remote dips submit or a local search. Dialog
 * buttons it builds keep this listener and reach the activity through its activity field. States
 * without a case ignore the tap.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Set;

import org.json.JSONObject;

public final class NextStepClickListener implements View.OnClickListener {
    /**
     * Package-visible so that FinishOnCancelListener and WifiStrengthConfirmListener can reach the
     * activity.
     */
    final V6AddCameraActivity activity;

    public NextStepClickListener(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        switch (V6AddCameraActivity.getState(activity)) {

            case 1:
            case 2:

                V6AddCameraActivity.goToPage(activity, 3);

                break;
            case 3:

                V6AddCameraActivity.performStep(activity);
                break;

            case 4:

                // A nonzero result from validateNewPassword means the two new password entries
                // differ; the page stays at 4 and a long message is shown.
                if (V6AddCameraActivity.validateNewPassword(activity) != 0) {

                    // 密碼不一致
                    MessageUtil.showMessage(
                            "TEXT_NEW_PASSWORDS_ARE_MISMATCHED",
                            Toast.LENGTH_LONG);

                } else {

                    // The password rule comes from isValidPassword; a new admin password that
                    // fails it leaves the page at 4 with a short toast.
                    if (!V6AddCameraActivity.isValidPassword(activity, V6AddCameraActivity.getNewAdminPwd(activity))) {

                        Toast.makeText(
                                activity,
                                activity.getString(activity.getResources()
                                        .getIdentifier(
                                                "TEXT_NEW_PASSWORDS_NOT_VALID",
                                                "string",
                                                activity.getPackageName())),
                                Toast.LENGTH_SHORT).show();

                    } else {

                        // The configured flag is set only when the new admin password differs from
                        // the default one; keeping the default leaves the flag unchanged.
                        if (!V6AddCameraActivity.getNewAdminPwd(activity).equals(
                                V6AddCameraActivity.getDefaultAdminPwd(activity))) {

                            V6AddCameraActivity.setConfigured(activity, true);
                        }

                        // The checkbox is looked up by resource name on every tap. If the page has
                        // no view named bindUserChk, isChecked throws on the null view and the
                        // catch below turns that into a toast.
                        CheckBox bindUserChk = (CheckBox) activity.findViewById(activity
                                .getResources().getIdentifier("bindUserChk",
                                        "id", activity.getPackageName()));
                        AppState myState = AppState.getInstance();

                        try {

                            Camera.getCameraCount();

                            // Binding runs only when the box is checked. It marks the cameras changed
                            // and takes the first key of the saved Wi-Fi map as the selected SSID,
                            // in the map's iteration order. It then records the tested dips with
                            // value 1 and saves the config.
                            if (bindUserChk.isChecked()) {

                                myState.camerasChanged = true;

                                JSONObject wifiConf = ConnectionConfig
                                        .getInstance().wifiConfig;
                                // Without a loaded Wi-Fi config, nothing is recorded or saved, but
                                // the flow still reaches page 5.
                                if (wifiConf != null) {

                                    // When the scanned devices map is empty, the dips id already
                                    // set on the activity is kept and used as the key.
                                    if (!V6AddCameraActivity.getScannedDevices(activity).isEmpty()) {

                                        Set<String> tmpKey = V6AddCameraActivity.getScannedDevices(activity)
                                                .keySet();

                                        // Only the first key is used. For keys A and B iterated in
                                        // that order, the dips id becomes A and the loop breaks.
                                        for (String akey : tmpKey) {
                                            V6AddCameraActivity.setDipsId(activity, akey);
                                            break;
                                        }
                                    }

                                    // JSONObject.put replaces any earlier value under the same
                                    // name, so binding the same dips again keeps a single entry.
                                    wifiConf.put(
                                            V6AddCameraActivity.getDipsId(activity),
                                            1);
                                    ConnectionConfig.getInstance()
                                            .saveConfig();
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in binding, including JSON and save failures, shows
                            // its message. String.valueOf turns a null message into the text null,
                            // so makeText always gets a string.
                            Toast.makeText(activity, String.valueOf(e.getMessage()),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Reached only when binding did not throw; a failure keeps the page at 4.
                        V6AddCameraActivity.goToPage(activity, 5);
                    }
                }

                break;

            case 5:

                // State 5 stores the camera name as typed, with no check; an empty field is stored
                // as the empty string before the name updater and confirm step run.
                EditText descText = (EditText) activity.findViewById(activity.getResources()
                        .getIdentifier("nameTxt", "id", activity.getPackageName()));
                descText.requestFocus();

                V6AddCameraActivity.setCameraName(activity, descText.getText().toString());

                V6AddCameraActivity.startNameUpdater(activity);

                V6AddCameraActivity.performConfirmAdd(activity);

                break;

            case 7:
            case 11:

                // States 7 and 11 both hand off to the activity's remote dips submit.
                activity.submitRemoteDips();

                break;
            // State 6 starts a Wi-Fi scan and does not change the page.
            case 6:
                activity.scanWifiList();
                break;

            case 8:
            case 10:
                // States 8 and 10 both restart the wizard at page 0.
                V6AddCameraActivity.goToPage(activity, 0);
                break;

            case 9:

                EditText pwdText = (EditText) activity.findViewById(activity.getResources()
                        .getIdentifier("pwdTxt", "id", activity.getPackageName()));
                pwdText.requestFocus();

                // State 9 applies the same isValidPassword rule as state 4, this time to the
                // camera admin password typed in pwdTxt; only a valid one is stored and leads to
                // page 5.
                if (!V6AddCameraActivity.isValidPassword(activity, pwdText.getText().toString())) {

                    Toast.makeText(
                            activity,
                            activity.getString(activity.getResources()
                                    .getIdentifier(
                                            "TEXT_NEW_PASSWORDS_NOT_VALID",
                                            "string",
                                            activity.getPackageName())),
                            Toast.LENGTH_SHORT).show();

                } else {

                    V6AddCameraActivity.setCameraAdminPwd(activity, pwdText.getText().toString());

                    V6AddCameraActivity.goToPage(activity, 5);
                }

                break;

            case 12:

                // A network state other than 1 logs and shows a toast, the same way the back
                // listener does for state 12, and the page does not change.
                if (activity.getNetworkState() != 1) {

                    Camera currCamera = V6AddCameraActivity.getCamera(activity);
                    int currCameraID = V6AddCameraActivity.getCamera(activity).channel;

                    currCamera.logCamera("[ADD_CAM] WiFi off.");

                    Toast.makeText(
                            activity,
                            activity.getResources().getIdentifier("Wifi_turnon_alert", "string",
                                    activity.getPackageName()), Toast.LENGTH_SHORT).show();

                } else {

                    WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // calculateSignalLevel maps the RSSI onto levels 0 to 9 when asked for 10
                    // levels. Only levels 7, 8 and 9 go straight to page 13; lower levels ask the
                    // user first.
                    int iconLevel = WifiManager.calculateSignalLevel(
                            wifiInfo.getRssi(), 10);

                    if (iconLevel > 6) {
                        V6AddCameraActivity.goToPage(activity, 13);
                    } else {
                        // The warning dialog is built on the instance returned by getInstance, not
                        // on this listener's activity. Cancel finishes the activity, and OK
                        // continues to page 13 the same way a strong signal does.
                        AlertDialog.Builder ab = new AlertDialog.Builder(
                                V6AddCameraActivity.getInstance());
                        AppState theState = AppState.getInstance();
                        // Debug mode uses the app_icon_panotube drawable; otherwise the dialog
                        // uses app_icon.
                        ab.setIcon(AppState.isDebugMode() ? activity.getResources()
                                .getIdentifier("app_icon_panotube", "drawable", activity.getPackageName()) :
                                activity.getResources().getIdentifier("app_icon", "drawable", activity.getPackageName()));
                        StringBuffer strBuff = new StringBuffer();
                        Calendar curCalendar = Calendar.getInstance();
                        strBuff.append(activity.getString(activity.getResources()
                                .getIdentifier("TXT_WIFI_STRENGTH_WEEK", "string", activity.getPackageName())));
                        ab.setMessage(strBuff);
                        ab.setNegativeButton(activity.getString(activity.getResources()
                                .getIdentifier("Cancel", "string", activity.getPackageName())), new FinishOnCancelListener(this));
                        ab.setPositiveButton(activity.getString(activity.getResources()
                                .getIdentifier("OK", "string", activity.getPackageName())), new WifiStrengthConfirmListener(this));
                        AlertDialog toastAlert = ab.create();
                        // The dialog uses the application window type of the activity, which needs
                        // no extra permission to show.
                        toastAlert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        toastAlert.show();
                    }
                }
                break;
            case 13:
                // Going forward from state 13 resets the step to 0 before showing page 3.
                V6AddCameraActivity.setStep(activity, 0);
                V6AddCameraActivity.goToPage(activity, 3);
                break;
            case 15:
                // State 15 shows a progress message and starts the local search waiter; this
                // listener does not change the page itself.
                V6AddCameraActivity.showProgressMessage(activity, "Proceeding");

                V6AddCameraActivity.startLocalSearchWaiter(activity);

                break;
        }
    }
}
