package unnamed;

import a.m.angel.android.EditCameraAAO;
import android.util.Log;

/**
 * Re-sends the configuration request for the camera being edited. Any exception is caught and logged.
 */
final class CameraUpdateTask implements Runnable
{
    private CameraInfoHandler owner;

    CameraUpdateTask(CameraInfoHandler cameraInfoHandler)
    {
        this.owner = cameraInfoHandler;
    }

    public final void run()
    {
        try
        {
            EditCameraAAO.startConfigRequest(this.owner.owner, EditCameraAAO.getCamera(this.owner.owner));
            return;
        }
        catch (Exception e)
        {
            Log.w("CameraUpdateTask", "Camera configuration request failed", e);
        }
    }
}
