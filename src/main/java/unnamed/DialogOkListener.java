/*
 * Starts a camera search on the owner EditCameraAAO when the dialog is clicked, whichever button
 * the which value reports.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    /** The owner. */
    private EditCameraAAO owner;
    /**
     * 建構子.
     * @param activity EditCameraAAO
     */
    public DialogOkListener(EditCameraAAO activity) {
		owner = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        EditCameraAAO.runSearchCameras(owner);
    }
}
