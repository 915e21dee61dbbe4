/*
 * Requests an OAuth 2.0 access token on its own thread by POSTing the owner's requestBody as a
 * form to the token endpoint under URL_GOOGLE_APIS. On success it stores "Bearer " plus
 * access_token in accessToken, sets tokenExpiry from expires_in and sends what 0 with that header
 * value; on failure it sends what 101 with 1. It then clears owner.tokenRefreshing, which ends
 * fetchPage's wait.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenFetchThread2 extends Thread {
    private final CloudFileList owner;

    TokenFetchThread2(CloudFileList owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        /* Get OAuth 2.0 access token. */
        HttpURLConnection _conn = null;
        try {
            _conn = (HttpURLConnection) new URL(AppState.getInstance().appContext.getString(AppState.getInstance().appContext.getResources().getIdentifier("URL_GOOGLE_APIS", "string", AppState.getInstance().appContext.getPackageName())) + "/oauth2/v3/token").openConnection();
                _conn.setDoInput(true);
                _conn.setDoOutput(true);
                _conn.setUseCaches(false);
                _conn.setRequestMethod("POST");
                _conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                _conn.setRequestProperty("Cache-Control","no-cache");
            _conn.connect();
        } catch (Exception e) {
            Log.e("amtk_cloudutil", "get_acs: conn: e=" + Log.getStackTraceString(e));
        }

        /* Post request string to server. */
        OutputStream _os = null;
        try {
            // If connecting failed, _conn is null and this throws into the catch below, which
            // reports 101 and ends the thread.
            _os = _conn.getOutputStream();
            // getBytes uses the platform default charset.
            _os.write(owner.requestBody.getBytes());
            _os.flush();
        } catch (Exception e) {
            Log.e("amtk_cloudutil", "get_acs: write: e=" + Log.getStackTraceString(e));
            Message _msg = owner.handler.obtainMessage(101, Integer.valueOf(1));
            owner.handler.sendMessage(_msg);
            synchronized (this) {
                owner.tokenRefreshing = false;
            }
            if (_conn != null) {
                _conn.disconnect();
            }
            return;
        } finally {
            if (_os != null) {
                try {
                    _os.close();
                } catch (Exception e) {
                }
            }
        }

        /* Get access token in JSON format, then convert to string. */
        InputStream _is = null;
        try {
            _is = _conn.getInputStream();
            ByteArrayOutputStream _rps = new ByteArrayOutputStream();
            byte[] _Buf = new byte[4096];
            for ( ; ; ) {
                int _n = _is.read(_Buf);
                if (_n == -1)
                    break;
                _rps.write(_Buf, 0, _n);
            }
            String _json_str = _rps.toString("UTF-8");
            JSONObject _json = new JSONObject(_json_str);
            synchronized (this) {
                owner.accessToken = "Bearer " + _json.getString("access_token");
                // expires_in is in seconds; 3600 gives an expiry 3,600,000 ms from now, and
                // callers refresh once less than 300 ms of it remain.
                owner.tokenExpiry = System.currentTimeMillis() + _json.getLong("expires_in")*1000L;
                // Cleared together with storing the new token, so fetchPage, polling the flag,
                // sends its request with the new header.
                owner.tokenRefreshing = false;

                /* Notify access token refreshed. */
                Message _msg = owner.handler.obtainMessage(0, owner.accessToken);
                owner.handler.sendMessage(_msg);
            }
        } catch (JSONException e) {
            // JSON errors and other errors are logged under different labels but reported the same
            // way, as what 101.
            Log.e("amtk_cloudutil", "get_acs: read: je=" + Log.getStackTraceString(e));
            Message _msg = owner.handler.obtainMessage(101, Integer.valueOf(1));
            owner.handler.sendMessage(_msg);
        } catch (Exception e) {
            Log.e("amtk_cloudutil", "get_acs: read: e=" + Log.getStackTraceString(e));
            Message _msg = owner.handler.obtainMessage(101, Integer.valueOf(1));
            owner.handler.sendMessage(_msg);
        } finally {
            if (_conn != null) {
                try {
                    _conn.disconnect();
                } catch (Exception e) {
                }
            }

            if (_is != null) {
                try {
                    _is.close();
                } catch (Exception e) {
                }
            }
        }

        // Reached once the read block completes, including its logged failures, so a failed read
        // also ends fetchPage's wait.
        synchronized (this) {
            owner.tokenRefreshing = false;
        }
    }
}
