/*
 * Reads a camera's audio alarm level over HTTP and passes it to the owning settings object. The
 * request goes to the camera's own host and port, or to the loopback address when the owner
 * reports it is enabled. On success the owner's counter is reset and any parsed level is stored.
 * On any failure a retry task is posted to the main looper.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;
import a.m.angel.android.Camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AlarmLevelFetcher implements Runnable {
    final AudioDetectionSettingAAO owner;

    public AlarmLevelFetcher(AudioDetectionSettingAAO audioDetectionSettingAAO) {
        this.owner = audioDetectionSettingAAO;
    }

    @Override
    public final void run() {
        String response;
        try {
            HttpFetcher agent = new HttpFetcher();
            String host = AudioDetectionSettingAAO.getCamera(this.owner).host;
            int port = AudioDetectionSettingAAO.getCamera(this.owner).port;
            if (AudioDetectionSettingAAO.isEnabled(this.owner)) {
                host = "127.0.0.1";
                port = AppState.getInstance().getStream(AudioDetectionSettingAAO.getCameraIndex(this.owner)).port;
            }
            // The URL is built from host, port, the list CGI path and the alarm level group, and
            // the camera's username and password are sent with it.
            response = agent.fetch("http://" + host + ":" + port + Camera.getListCgi() + Camera.getAudioAlarmLevelGroup(), AudioDetectionSettingAAO.getCamera(this.owner).username, AudioDetectionSettingAAO.getCamera(this.owner).password);
            AudioDetectionSettingAAO.resetCounter(this.owner, 0);
            Log.v("okhttp", "response = " + response);
            String sensitive = AppState.getInstance().parseField(response, "AudioSource.A0.AlarmLevel=");
            // A response without the "AudioSource.A0.AlarmLevel=" field leaves the owner's
            // sensitivity unchanged.
            if (sensitive != null) {
                AudioDetectionSettingAAO.setSensitivity(this.owner, sensitive);
            }
            Log.v("okhttp", "sensitive = " + sensitive);
        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
            // Every exception reaches this branch, from the fetch and from the parsing alike.
            new Handler(Looper.getMainLooper()).post(new ParamRetryTask2(this));
        }
    }
}
