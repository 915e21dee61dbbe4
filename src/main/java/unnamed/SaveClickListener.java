package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Saves the edit form into the camera, starts the config request and shows a progress dialog.
 */
public final class SaveClickListener implements View.OnClickListener {

    private EditCameraAAO activity;

    private SaveClickListener(EditCameraAAO editCameraAAO) {
        this.activity = editCameraAAO;
    }

    /**
     * The byte argument is ignored.
     */
    public SaveClickListener(EditCameraAAO editCameraAAO, byte unused){
        this(editCameraAAO);
    }

    public void onClick(View view) {
        String ipAddr = EditCameraAAO.getIpField(this.activity).getText().toString();
        // Empty or non-numeric port text leaves the port at 80.
        int port = 80;
        try {
            port = Integer.parseInt(EditCameraAAO.getHttpPortField(this.activity).getText().toString());
        } catch (Exception ignore) {

        }
        EditCameraAAO.getCamera(this.activity).setHost(ipAddr);
        EditCameraAAO.getCamera(this.activity).setPort(port);
        EditCameraAAO.getCamera(this.activity).setUsername(EditCameraAAO.getUsernameField(this.activity).getText().toString());
        EditCameraAAO.getCamera(this.activity).setPassword(EditCameraAAO.getPasswordField(this.activity).getText().toString());
        // The pending count is reset to 0 before the request is started.
        EditCameraAAO.resetPendingCount(this.activity, 0);
        EditCameraAAO.startConfigRequest(this.activity, EditCameraAAO.getCamera(this.activity));
        // The dialog is built on the first save and reused afterwards, where it is only shown
        // again. It is cancelable, so the user can dismiss it.
        if (EditCameraAAO.getProgressDialog(this.activity) == null)
        {
            EditCameraAAO.setProgressDialog(this.activity, ProgressDialog.show(this.activity, null, this.activity.getString(this.activity.getResources().getIdentifier("Proceeding", "string", this.activity.getPackageName())) + "...", true));
            EditCameraAAO.getProgressDialog(this.activity).setCancelable(true);
            return;
        }
        EditCameraAAO.getProgressDialog(this.activity).show();
    }
}
