/*
 * Receives the camera's image-settings replies for ConfigCameraImageAAO, moving fetched settings
 * onto the main thread and cancelling the request task after handling a reply.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Properties;

import unnamed.ApplySettingsRunnable;
import unnamed.RequestInfo;

/**
 * Callback for getting current settings and calling ApplySettingsRunnable
 */
public class ImageSettingsCallback extends RequestCameraTask.Callback
{
    /**
     * Public so that code holding this callback can reach the activity.
     */
    public final ConfigCameraImageAAO owner;

    ImageSettingsCallback(ConfigCameraImageAAO ctx) {
        this.owner = ctx;
    }

    @Override
    public int onGetImageSettings(RequestInfo reqInfo, Properties imgSettings) { // Current settings get from the camera
        if (reqInfo != null) {
            if (imgSettings == null) {
                reqInfo.task.cancel();
                return -1;
            } else {
                // Posted to the main looper, because the controls being filled may only be changed
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(new ApplySettingsRunnable(this, imgSettings));
                reqInfo.task.cancel();
            }
        } else {
            return -1;
        }
        return 0;
    }

    @Override
    public int onSetImageSettings(RequestInfo reqInfo, String res) {
        Log.d("zzz", "set_img_set: res=" + res);
        reqInfo.task.cancel();
        return 0;
    }
}
