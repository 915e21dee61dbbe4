/*
 * Collects the cloud recording form into a query-style parameter string and sends it to the
 * camera's request task. The recording switch, the model code and the cleanup percentage decide
 * the parameters. An unreadable or out-of-range percentage aborts with a message. For non-zero
 * models with the cloud ready and internal recording on, a confirmation dialog using
 * ConfirmSaveListener sends the same string only after the user confirms.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

public final class SaveSettingsClickListener
        implements View.OnClickListener
{
    final ConfigCloudAAO owner;

    public SaveSettingsClickListener(ConfigCloudAAO cloud)
    {
        owner = cloud;
    }

    @Override
    public final void onClick(View view)
    {
        if (ConfigCloudAAO.getCamera(owner) == null)
            return;

        // The progress dialog is shown before validation, so each validation failure below
        // dismisses it again.
        ConfigCloudAAO.showProgressDialog(owner);
        StringBuffer builder = new StringBuffer();
        AppState appState = AppState.getInstance();
        // Model code 0 encodes the switch as 1 or 0. Other models use yes or no and also store the
        // switch state as the owner's cloud-ready flag, which SettingSuccessRunnable reads later.
        if (appState.getModelCode(ConfigCloudAAO.getCameraIndex(owner)) == 0) {
            if (ConfigCloudAAO.getEnableSwitch(owner).isChecked())
                builder.append(String.format(ConfigCloudAAO.getRecordingKey() + "=%d", 1));
            else
                builder.append(String.format(ConfigCloudAAO.getRecordingKey() + "=%d", 0));
        }
        else {
            // google drive service
            ConfigCloudAAO.setCloudReady(owner, ConfigCloudAAO.getEnableSwitch(owner).isChecked());
            if (ConfigCloudAAO.isCloudReady(owner))
                builder.append(String.format(ConfigCloudAAO.getRecordingKey() + "=yes"));
            else
                builder.append(String.format(ConfigCloudAAO.getRecordingKey() + "=no"));
            // When the cloud is ready and the owner's recording flag is set (that flag is read
            // from ContinuousRecording.C2.Enabled in TokenRequestRunnable), the request also sets
            // ContinuousRecording.C2.Enabled to no.
            if (ConfigCloudAAO.isCloudReady(owner) && ConfigCloudAAO.isRecordingEnabled(owner))
                builder.append(String.format("&ContinuousRecording.C2.Enabled=no"));
        }

        int cleanupPercent = 0;
        try {
            // Empty or non-numeric input throws here, and the catch dismisses the progress dialog
            // before returning.
            cleanupPercent = Integer.parseInt(ConfigCloudAAO.getCleanupPercentInput(owner).getText().toString());
        } catch (Exception e) {
            if (ConfigCloudAAO.getProgressDialog(owner) != null && ConfigCloudAAO.getProgressDialog(owner).isShowing())
                ConfigCloudAAO.getProgressDialog(owner).dismiss();

            MessageUtil.showMessage("cloud_cleanup_percent_invalid", 1);
            return;
        }

        // The accepted range is 0 to 100 inclusive. Every later field starts with & because the
        // first field has none. For model 0 with the switch on and 80 typed, the string becomes
        // key=1&Storelay.autoCleanup=1&Storelay.cleanupDay=7&cleanupKey=80&Event.E0.Actions.A16.Protocol=CloudRecord.
        if (cleanupPercent <= 100 && cleanupPercent >= 0) {
            builder.append(String.format("&Storelay.autoCleanup=%d", 1));
            builder.append(String.format("&Storelay.cleanupDay=%d", 7));
            builder.append(String.format("&" + ConfigCloudAAO.getCleanupPercentKey() + "=%d", cleanupPercent));
            if (appState.getModelCode(ConfigCloudAAO.getCameraIndex(owner)) == 0)
                builder.append(String.format("&Event.E0.Actions.A16.Protocol=%s", "CloudRecord"));

            // placeholder token values
            if (appState.getModelCode(ConfigCloudAAO.getCameraIndex(owner)) != 0)
            {
                builder.append(String.format("&Google.AccessToken=%s", "android"));
                builder.append(String.format("&Google.TokenId=%s", "android"));
            }

            Log.v("zzz_configcloud", "url = " + builder.toString());
            if (AppState.getInstance().getModelCode(
                    ConfigCloudAAO.getCameraIndex(owner)) != 0)
            {
                // The builder is handed to ConfirmSaveListener and read only when Confirm is
                // pressed. Nothing is appended after this point, so the confirmed string matches
                // the one logged above.
                if (ConfigCloudAAO.isCloudReady(owner)
                        && ConfigCloudAAO.isRecordingEnabled(owner)) {
                    // SD card internal recording is active
                    new AlertDialog.Builder(owner)
                            .setMessage(owner.getResources().getString
                                    (owner.getResources().getIdentifier
                                            ("SDCardRecordingStop", "string",
                                                    owner.getPackageName())))
                            .setPositiveButton(owner.getResources().getString
                                    (owner.getResources().getIdentifier(
                                            "Confirm", "string",
                                            owner.getPackageName())),
                                    new ConfirmSaveListener(this, builder))
                            .show();
                }
                else
                    ConfigCloudAAO.getCamera(owner).getRequestTask().setCloudRecSettings
                            (ConfigCloudAAO.getCloudCallback(owner),
                                    builder.toString(),
                                    ConfigCloudAAO.getCameraIndex(owner),
                                    ConfigCloudAAO.isCameraAvailable(owner));
            }
            else
                ConfigCloudAAO.getCamera(owner).getRequestTask().setCloudRecSettings
                        (ConfigCloudAAO.getCloudCallback(owner),
                                builder.toString(),
                                ConfigCloudAAO.getCameraIndex(owner),
                                ConfigCloudAAO.isCameraAvailable(owner));
        }
        else {
            // Out-of-range values such as 101 or -1 get the same message as unparsable input.
            if (ConfigCloudAAO.getProgressDialog(owner) != null && ConfigCloudAAO.getProgressDialog(owner).isShowing())
                ConfigCloudAAO.getProgressDialog(owner).dismiss();

            MessageUtil.showMessage("cloud_cleanup_percent_invalid", 1);
        }
    }
}
