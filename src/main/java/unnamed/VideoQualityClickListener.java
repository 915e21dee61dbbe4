/*
 * Handles a choice in the video quality dialog for one camera. Unless the selected video task has
 * status 3, it builds a config.cgi update URL carrying the resolution, compression and bitrate for
 * the chosen option. It then sends that URL on a new thread through the camera's
 * VideoQualityRequest, which is kept in the live view's channel entries.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;
import android.util.Log;

public final class VideoQualityClickListener implements DialogInterface.OnClickListener
{
    private int cameraIndex;
    private LiveViewAAO liveView;

    public VideoQualityClickListener(LiveViewAAO liveView, int cameraIndex)
    {
        this.liveView = liveView;
        this.cameraIndex = cameraIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // With status 3 the whole update is skipped and only the final log line runs.
        if (LiveViewAAO.getVideoTasks(this.liveView)[LiveViewAAO.getSelectedIndex(this.liveView)].status != 3)
        {
            AppState appState = AppState.getInstance();
            Camera camera = appState.cameras[this.cameraIndex];
            String host = null;
            int port = 0;
            String url = null;
            String resolution = null;
            String compression = null;
            String bitRate = null;
            // An empty camera slot returns before anything is built or logged.
            if (camera == null)
            {
                return;
            }
            host = camera.host;
            port = camera.port;

            AppState.getInstance();
            boolean cameraReady = AppState.isCameraReady(this.cameraIndex);
            if (cameraReady)
            {
                RequestServer stream = appState.getStream(this.cameraIndex);
                host = "127.0.0.1";
                port = stream.port;
            }

            url = "http://" + host + ":" + port + "/config.cgi?action=update";
            // which: 0 selects the highest quality, 2 the lowest, anything else the middle one
            switch (which)
            {
                // retryCount is set to 3, 2 or 1 by option and appears as q in the log below.
                // Option 0 ignores autoUpdate.
                case 0:
                    camera.retryCount = 3;
                    resolution = "1280x1024";
                    compression = "90";
                    bitRate = "600";
                    break;

                // For the other options, autoUpdate keeps 1280x1024 and lowers compression, while
                // without it the resolution drops to 640x480.
                case 2:
                    camera.retryCount = 1;

                    if (camera.autoUpdate)
                    {
                        resolution = "1280x1024";
                        compression = "30";
                        bitRate = "384";
                        break;
                    }
                    resolution = "640x480";
                    compression = "60";
                    bitRate = "384";
                    break;

                default:
                    camera.retryCount = 2;

                    if (camera.autoUpdate)
                    {
                        resolution = "1280x1024";
                        compression = "60";
                        bitRate = "384";
                        break;
                    }
                    resolution = "640x480";
                    compression = "90";
                    bitRate = "384";
                    break;
            }

            // For example, option 0 appends MaxTargetBitrate=600, Compression=90 and
            // Resolution=1280x1024 to the base URL.
            url = url + "&Image.I0.RateControl2.MaxTargetBitrate=" + bitRate + "&Image.I0.Appearance2.Compression=" + compression + "&Image.I0.Appearance2.Resolution=" + resolution;

            // The request object for a camera is created once and then reused, and later choices
            // replace its url and credentials.
            if (LiveViewAAO.getChannelEntries(this.liveView)[this.cameraIndex] == null)
            {
                LiveViewAAO.getChannelEntries(this.liveView)[this.cameraIndex] = new VideoQualityRequest(this.liveView, this.cameraIndex);
            }

            LiveViewAAO.getChannelEntries(this.liveView)[this.cameraIndex].url = url;

            VideoQualityRequest localSetVideoQualityRequest3 = LiveViewAAO.getChannelEntries(this.liveView)[this.cameraIndex];
            String name = camera.username;
            String pass = camera.password;
            localSetVideoQualityRequest3.setCredentials(name, pass);

            VideoQualityRequest localSetVideoQualityRequest4 = LiveViewAAO.getChannelEntries(this.liveView)[this.cameraIndex];
            // The request runs on its own thread, so this click handler does not wait for it.
            Thread localThread = new Thread(new VideoQualityRequestRunnable(localSetVideoQualityRequest4));
            localThread.start();

            // The logged host and port come from this index's request camera task, not from the
            // URL built above.
            Log.d("zzz_liveview", "set_vq: q=" + camera.retryCount + ", cam=" +
                             LiveViewAAO.getRequestCameraTasks(this.liveView)[this.cameraIndex].camera.host + ":" + LiveViewAAO.getRequestCameraTasks(this.liveView)[this.cameraIndex].camera.port);
        }

        Log.d("zzz_liveview", "set_vq: which=" + which);
    }
}
