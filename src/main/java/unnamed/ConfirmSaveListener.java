/*
 * Handles the positive button of the confirmation dialog built by SaveSettingsClickListener. On
 * click it sends the parameter string from the shared buffer to the camera's request task, along
 * with the owner's callback, camera index and availability flag.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.content.DialogInterface;

final class ConfirmSaveListener implements DialogInterface.OnClickListener
{
    private StringBuffer buffer;
    private SaveSettingsClickListener parent;

    ConfirmSaveListener(SaveSettingsClickListener parent, StringBuffer buffer)
    {
        this.parent = parent;
        this.buffer = buffer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ConfigCloudAAO.getCamera(this.parent.owner).getRequestTask().setCloudRecSettings
                (ConfigCloudAAO.getCloudCallback(this.parent.owner),
                        this.buffer.toString(),
                        ConfigCloudAAO.getCameraIndex(this.parent.owner),
                        ConfigCloudAAO.isCameraAvailable(this.parent.owner));
    }
}
