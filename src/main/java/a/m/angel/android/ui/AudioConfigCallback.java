package a.m.angel.android.ui;

import a.m.angel.android.httptask.RequestCameraTask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Properties;

import unnamed.AudioSettingsApplier;
import unnamed.CameraAudioConfigDialog;
import unnamed.RequestInfo;

/**
 * Receives the camera's audio settings for the audio dialog and puts them on its widgets, and
 * ends the requests that the dialog's listeners send.
 */
public class AudioConfigCallback extends RequestCameraTask.Callback
{
    public final CameraAudioConfigDialog fragment;

    public AudioConfigCallback(CameraAudioConfigDialog dialog)
    {
        this.fragment = dialog;
    }

    @Override
    public int onGetAudioSettings(RequestInfo reqInfo, Properties props)
    {
        if (reqInfo == null) {
            return -1;
        }
        reqInfo.task.cancel();
        if (props == null) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new AudioSettingsApplier(this, props));
        return 0;
    }

    @Override
    public int onSetAudioSettings(RequestInfo reqInfo, String res)
    {
        Log.d("zzz", "set_aud_set: res=" + res);
        if (reqInfo != null) {
            reqInfo.task.cancel();
        }
        return 0;
    }
}
