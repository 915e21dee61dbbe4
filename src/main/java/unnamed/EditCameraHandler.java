package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.os.Handler;
import android.os.Message;

/**
 * Copies label and quality into the camera's host and port and into the edit fields. The message's
 * contents are not used.
 */
public final class EditCameraHandler extends Handler
{
    public String label = "";

    /**
     * Applied as the camera port, with 80 as the starting value.
     */
    public int quality = 80;

    private EditCameraAAO activity = null;

    public EditCameraHandler(EditCameraAAO activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        int what = message.what;
        EditCameraAAO.getCamera(this.activity).setHost(this.label);
        EditCameraAAO.getIpField(this.activity).setText(this.label);
        EditCameraAAO.getCamera(this.activity).setPort(this.quality);
        EditCameraAAO.getHttpPortField(this.activity).setText(String.valueOf(this.quality));
    }
}
