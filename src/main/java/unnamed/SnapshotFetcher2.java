/*
 * Downloads a camera snapshot with a plain HTTP GET to the target's host and port and stores the
 * whole body as bytes in the target. It then posts a SnapshotApplier to the main looper to show
 * the image. Nothing happens when the target is null or its port is negative. Errors are logged,
 * and the stream, buffer and connection are closed afterwards whether or not the download worked.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SnapshotFetcher2 implements Runnable {
    /**
     * The row position is used only in the log line.
     */
    private int position;
    final V7AddCameraActivity activity;

    private HttpURLConnection connection;
    /**
     * Shared with SnapshotApplier, which reads its dips and snapshot fields.
     */
    SnapshotTarget target;

    public SnapshotFetcher2(V7AddCameraActivity activity, int pos, SnapshotTarget target) {
        connection = null;
        position = -1;
        this.activity = activity;
        this.position = pos;
        this.target = target;
    }

    @Override
    public final void run() {
        if (target != null && target.port >= 0) {
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                String url = "http://" + target.host + ":" + target.port;
                Log.d("zzz", "get_snapshot: pos=" + position + ", dips=" + target.dips + ", url=" + url);
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.connect();
                inputStream = connection.getInputStream();
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int readLen;
                // Copies the body in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                while ((readLen = inputStream.read(buffer, 0, 1024)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, readLen);
                }
                // Assigned before the post, so the applier finds the bytes when it runs.
                target.snapshot = byteArrayOutputStream.toByteArray();
                new Handler(Looper.getMainLooper()).post(new SnapshotApplier(this));
            } catch (Exception e) {
                Log.e("zzz", "get_snapshot: e=" + Log.getStackTraceString(e));
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                }
            }
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
            }
        }
    }
}
