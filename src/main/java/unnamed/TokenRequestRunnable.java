/*
 * Obtains a cloud access token through the camera and stores it in the owner. It resolves the
 * camera address and, for non-zero models, reads the event group settings to set the recording
 * flag and pending user. It then requests the auth parameters from the camera, posts the refresh
 * token found there to the token endpoint under URL_GOOGLE_APIS, and saves the returned
 * access_token. Most token exchange failures show TEXT_ERR_FAIL_GET_CLOUD_ACS, while any other
 * exception posts a TokenRetryRunnable to the main thread.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ConfigCloudAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRequestRunnable implements Runnable
{
    final ConfigCloudAAO owner;

    public TokenRequestRunnable(ConfigCloudAAO cloud)
    {
        owner = cloud;
    }

    @Override
    public final void run()
    {
        // The three handles start as null so the finally blocks can tell which ones were opened
        // before a failure.
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        try {
            HttpFetcher fetcher = new HttpFetcher();
            String cameraIP = ConfigCloudAAO.getCamera(owner).host;
            int port = ConfigCloudAAO.getCamera(owner).port;
            if (ConfigCloudAAO.isCameraAvailable(owner)) {
                // for remote access
                RequestServer rs = AppState.getInstance().getStream(
                        ConfigCloudAAO.getCameraIndex(owner));
                cameraIP = "127.0.0.1";
                port = rs.port;
            }
            if (AppState.getInstance().getModelCode(
                    ConfigCloudAAO.getCameraIndex(owner)) != 0)
            {
                HttpFetcher httpFetcher2 = new HttpFetcher();
                String url = "http://" + cameraIP + ":" + port
                        + Camera.getListCgi() + Camera.getEventGroupParams();

                String result = httpFetcher2.fetch
                        (url, ConfigCloudAAO.getCamera(owner).username,
                                ConfigCloudAAO.getCamera(owner).password);
                // An empty reply skips both updates, leaving the recording flag and pending user
                // as they were.
                if (result.length() > 0)
                {
                    // The recording flag becomes true only when the parsed
                    // ContinuousRecording.C2.Enabled value contains yes.
                    ConfigCloudAAO.setRecordingEnabled(owner, !(AppState.getInstance()
                            .parseField(result, "ContinuousRecording.C2.Enabled=")
                            .indexOf("yes") < 0));
                    ConfigCloudAAO.setPendingUser(owner,
                            AppState.getInstance().parseField
                                    (result, "Event.E0.Actions.A9.Protocol="));
                }
            }

            String authReqUrl = "http://" + cameraIP + ":" + port + Camera.getListCgi()
                    + ConfigCloudAAO.getAuthRequest(owner);
            Log.v("zzz_configcloud", "url = " + authReqUrl);
            String response = fetcher.fetch(authReqUrl,
                    ConfigCloudAAO.getCamera(owner).username,
                    ConfigCloudAAO.getCamera(owner).password);
            // Reaching this line means the auth request returned, so the retry counter that
            // TokenRetryRunnable checks starts again from 0.
            ConfigCloudAAO.resetAttempts(owner, 0);
            String pendingUser = AppState.getInstance().parseField(response,
                    ConfigCloudAAO.getUserIdKey() + "=");
            ConfigCloudAAO.showUserText(owner, pendingUser);
            String recording = AppState.getInstance().parseField(response,
                    ConfigCloudAAO.getRecordingKey() + "=");
            ConfigCloudAAO.showUserNotice(owner, pendingUser, recording);
            String refreshToken = AppState.getInstance().parseField(response,
                    ConfigCloudAAO.getAuthReqKey() + "=");
            // The response value becomes the form body posted below: abc turns into
            // refresh_token=abc, while a value that already has the prefix is sent as is. A null
            // value stays null and fails in the write step.
            if (refreshToken != null && !refreshToken.startsWith("refresh_token="))
                refreshToken = "refresh_token=" + refreshToken;

            Log.v("zzz_configcloud", "response received");
            // get an access token based on the refresh token in the response
            try {
                // A failure to set up the connection ends the run here with an error message
                // instead of scheduling a retry.
                connection = (HttpURLConnection) new URL
                        (owner.getString(owner.getResources().getIdentifier("URL_GOOGLE_APIS", "string", owner.getPackageName())) + "/oauth2/v3/token").openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.connect();
            }
            catch (Exception e) {
                Log.e("zzz_configcloud", "get_cld_acs: conn: e="
                        + Log.getStackTraceString(e));
                MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
                return;
            }
            try {
                try {
                    // The body must be written and the stream closed before getResponseCode below,
                    // which sends the request and reads the reply.
                    outputStream = connection.getOutputStream();
                    outputStream.write(refreshToken.getBytes());
                    outputStream.flush();
                }
                catch (Exception e) {
                    Log.e("zzz_configcloud", "get_cld_acs: write: e="
                            + Log.getStackTraceString(e));
                    MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
                    if (ConfigCloudAAO.getProgressDialog(owner) != null
                            && ConfigCloudAAO.getProgressDialog(owner).isShowing())
                        ConfigCloudAAO.getProgressDialog(owner).dismiss();
                    connection.disconnect();
                    return;
                }
            }
            finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (Exception e) {}
                }
            }
            try {
                try {
                    int statusCode = connection.getResponseCode();
                    if (statusCode != 200)
                    {
                        // A 400 reply returns without a message, but the finally block still
                        // dismisses the dialog and disconnects.
                        if (statusCode == 400)
                            return;
                        Log.d("zzz_configcloud", "get_cld_acs: rps_sta_code="
                                + statusCode + ", msg="
                                + connection.getResponseMessage());
                        MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
                        return;
                    }
                    inputStream = connection.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // The body is read in 4096-byte chunks until read returns -1, then decoded as
                    // UTF-8 for JSON parsing.
                    byte[] buff = new byte[4096];
                    int count = 0;
                    while ((count = inputStream.read(buff)) != -1) {
                        buffer.write(buff, 0, count);
                    }
                    String rs = buffer.toString("UTF-8");

                    Log.d("zzz", "rps received");
                    // extract the access_token from server response
                    JSONObject root = new JSONObject(rs);
                    // getString throws JSONException when access_token is absent, and the next
                    // catch reports that as a failure.
                    String accessToken = root.getString("access_token");
                    // The token is stored before fetchCloudUser runs, so that call sees it.
                    // QuotaFetchRunnable later sends the same getCloudUser value as its bearer
                    // token.
                    ConfigCloudAAO.setCloudUser(owner, accessToken);
                    ConfigCloudAAO.fetchCloudUser(owner);
                }
                catch (JSONException je) {
                    Log.e("zzz_configcloud", "get_cld_acs: read: je="
                            + Log.getStackTraceString(je));
                    MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
                    return;
                }
                catch (Exception e) {
                    Log.e("zzz_configcloud", "get_cld_acs: read: e="
                            + Log.getStackTraceString(e));
                    MessageUtil.showMessage("TEXT_ERR_FAIL_GET_CLOUD_ACS", 1);
                }
            }
            finally {
                // Runs on every exit from the response block, including the early returns for
                // non-200 codes, so the dialog is closed and the connection released each time.
                if (ConfigCloudAAO.getProgressDialog(owner) != null
                        && ConfigCloudAAO.getProgressDialog(owner).isShowing())
                    ConfigCloudAAO.getProgressDialog(owner).dismiss();

                if (connection != null) {
                    try {
                        connection.disconnect();
                    }
                    catch (Exception e) {}
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception e) {}
                }
            }
        } catch (Exception e) {
            Log.v("zzz_configcloud", "e = " + Log.getStackTraceString(e));
            // Retries are posted to the main looper, where TokenRetryRunnable uses the attempt
            // count to decide whether to run again or give up.
            new Handler(Looper.getMainLooper()).post(new TokenRetryRunnable(this));
        }
    }
}
