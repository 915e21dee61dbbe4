/*
 * Sends a new product short name to a camera's HTTP config endpoint using Basic authentication,
 * trying up to three times. run() calls requestUpdate() back to back until one attempt reports
 * success or three have been made. Each attempt builds a GET URL to config.cgi, reads the whole
 * reply body, closes its streams and connection, and returns 0 only when the trimmed body is "OK",
 * otherwise -1.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class CameraNameUpdater6 implements Runnable {
    /**
     * Reassigned by every attempt and read again only in that attempt's cleanup.
     */
    private HttpURLConnection connection = null;
    private String host = null;
    private int port = 80;
    private String user = null;
    private String password = null;
    private String prodShortName = null;

    public CameraNameUpdater6(String host, int port, String user, String password, String prodShortName) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.prodShortName = prodShortName;
    }

    private int requestUpdate() {
        String response = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        InputStream inputStream = null;
        try {
            String url = "http://" + this.host + ":" + this.port + "/config.cgi?action=update&Brand.ProdShortName=" + URLEncoder.encode(String.valueOf(this.prodShortName), "UTF-8");
            Log.d("zzz", "set_cam_name: url=" + url);
            this.connection = (HttpURLConnection) new URL(url).openConnection();
            this.connection.setDoInput(true);
            this.connection.setDoOutput(false);
            this.connection.setUseCaches(false);
            this.connection.setRequestMethod("GET");
            this.connection.setRequestProperty("Cache-Control", "no-cache");
            // NO_WRAP keeps the Base64 text on one line so no line break ends up inside the header
            // value. A null user or password is sent as the text "null".
            this.connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((this.user + ":" + this.password).getBytes(), Base64.NO_WRAP));
            this.connection.connect();
            inputStream = this.connection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            response = new String(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            Log.e("zzz", "set_cam_name: e=" + Log.getStackTraceString(e));
        }
        // Cleanup runs after both success and failure, and errors while closing are ignored.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e2) {
            }
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e3) {
            }
        }
        try {
            if (this.connection != null) {
                this.connection.disconnect();
            }
        } catch (Exception e4) {
        }
        if (response == null) {
            return -1;
        }
        // Trimming lets a reply such as "OK\r\n" count as success, while a body like "Error" gives
        // -1.
        return response.trim().equals("OK") ? 0 : -1;
    }

    @Override
    public final void run() {
        // Counts attempts with no delay between them. Example: fail, fail, OK makes three calls,
        // and three failures end the thread without any report.
        int i = 0;
        do {
            int requestUpdate = requestUpdate();
            i++;
            if (requestUpdate == 0) {
                return;
            }
        } while (i < 3);
    }
}
