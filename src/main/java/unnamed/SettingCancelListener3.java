/*
 * Runs when the setup progress dialog opened by CameraAddHandler is cancelled: it marks the local
 * search as done and shows "Stop Setting!".
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;
import android.widget.Toast;

final class SettingCancelListener3
    implements android.content.DialogInterface.OnCancelListener
{

    /**
     * Keeps the handler only to reach its activity.
     */
    SettingCancelListener3(CameraAddHandler cameraAddHandlerInst1)
    {
        handler = cameraAddHandlerInst1;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        V6AddCameraActivity.setLocalSearchDone(handler.activity, true);
        Toast.makeText(handler.activity, "Stop Setting!", 1).show();
    }

    private CameraAddHandler handler;
}
