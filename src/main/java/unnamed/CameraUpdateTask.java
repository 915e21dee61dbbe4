package unnamed;

import a.m.angel.android.EditCameraAAO;

/**
 * Re-sends the configuration request for the camera being edited. Any exception is swallowed, so a
 * failure leaves no trace.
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
        catch (Exception ignored)
        {
        }
    }
}
