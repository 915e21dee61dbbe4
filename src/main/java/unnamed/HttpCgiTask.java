/*
 * Background task that sends one authenticated HTTP GET to a camera CGI URL and posts the reply
 * text to a Handler, with the message's what set to mode. doWork picks a retry count by mode and
 * calls requestCgi until a result comes back. In mode 100 it first looks up the camera's LAN
 * address in the shared search XML, and when that fails it starts a system-properties request
 * through requestTask. The HttpClient is configured in the constructor and shut down in onCleanup.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;
import a.m.panotube.android.AddCameraActivity;
import a.m.panotube.android.MainmenuActivity;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class HttpCgiTask extends CommonTask {

    /**
     * Target URL; mode 100 may overwrite it with an address found on the LAN.
     */
    public String cgiUrl = null;
    /**
     * Selects behaviour: 100 and 101 get two tries, 10 discards the response body, and every other
     * value gets five tries.
     */
    public int mode = 0;
    /**
     * Returned by requestCgi on HTTP 401.
     */
    public static String USER_PWD_ERROR = "user_pwe_error";
    /**
     * Returned only in mode 101, when the request fails with an IOException.
     */
    public static String IP_PORT_ERROR = "ip_port_error";
    /**
     * Receives the result message, so it must be set before doWork runs.
     */
    public Handler handler = null;
    /**
     * Receives the DIPS host and port from the callback.
     */
    public CameraMessageHandler2 settings = null;
    public Camera camera = null;
    /**
     * Used in mode 100 when the camera is not found on the LAN.
     */
    public RequestCameraTask requestTask = null;
    /**
     * Mode 100 asks the camera for its system properties when the LAN search did not find it. If
     * that fails, the camera's current address is looked up on the DIPS server and handed to the
     * settings handler (what 2), which stores it and points the poller at it.
     */
    private Callback callback = new Callback() {
        @Override
        public int onRequestSysProps(RequestCameraTask task, int result, Properties props) {
            Camera cam = HttpCgiTask.getCamera(HttpCgiTask.this);
            Log.d("zzz", "httpcgi: cam" + cam.dipsId + ": req_sys_props: res=" + result);
            // A zero result ends the chain here and returns 0.
            if (result == 0)
                return 0;
            // Any other result asks for DIPS info for the same camera, reusing this callback, and
            // returns that call's value.
            return HttpCgiTask.getRequestTask(HttpCgiTask.this).requestDipsInfo(cam.dipsId, HttpCgiTask.getCallback(HttpCgiTask.this));
        }

        @Override
        public int onRequestDipsInfo(RequestCameraTask task, String host, int port) {
            CameraMessageHandler2 settings = HttpCgiTask.getSettings(HttpCgiTask.this);
            Log.d("zzz", "httpcgi: req_dips_info: " + host + ":" + port);
            // If either is missing, the callback returns -1 and stores nothing.
            if (host == null || settings == null)
                return -1;
            // The host goes into the handler's password field.
            settings.password = host;
            settings.port = port;
            settings.sendMessage(settings.obtainMessage(2, task));
            return 0;
        }
    };

    private DefaultHttpClient httpClient = null;
    private String username = null;
    private String password = null;

    public HttpCgiTask(int threadCount) {
        super(threadCount);

        BasicHttpParams httpParams = new BasicHttpParams();
        // Connect and read timeouts are 5000 ms each until setConnectTimeout or setReadTimeout
        // changes them.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setUserAgent(httpParams, "HttpClient");

        httpClient = new DefaultHttpClient(httpParams);
    }

    private String requestCgi(String cgiUrl) {
        String result = null;
        // Mode 100 needs a camera for its credentials; without one no request is made.
        if(this.mode == 100 && this.camera==null)
            return null;
        try {
            HttpGet httpGet = new HttpGet(cgiUrl);

            StringBuffer buffer = new StringBuffer();
            String username2 = null;
            String password2 = null;

            // Mode 100 takes its credentials from the camera, and every other mode takes them from
            // setCredentials3.
            if( this.mode == 100 ) {
                username2 = this.camera.username;
                password2 = this.camera.password;
                this.httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials( this.camera.username, this.camera.password));
            }
            else {
                username2 = this.username;
                password2 = this.password;
                this.httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(this.username, this.password));
            }
            // Unset credentials appear as the text null, since StringBuffer appends a null
            // reference that way.
            StringBuffer b = buffer.append(username2).append(":").append(password2);

            // Sent up front with the request, in addition to the credentials provider set above.
            httpGet.addHeader("Authorization", "Basic " + Base64.encodeToString(b.toString().getBytes(), Base64.NO_WRAP));

            HttpResponse response = this.httpClient.execute(httpGet);

            int status_code = response.getStatusLine().getStatusCode();

            if( status_code == 401 ) {
                // Frees the connection for the retry below; this client allows one at a time.
                response.getEntity().consumeContent();
                result = USER_PWD_ERROR;
            }
            else {
                // Mode 10 only needs success, so it returns a fixed OK text and discards the body.
                if (this.mode != 10) {
                    HttpEntity entity = response.getEntity();
                    // A response without a body yields the text entitynull.
                    if (entity != null) {
                        result = EntityUtils.toString(entity);
                    }

                    else
                        result = "entitynull";
                }
                else {
                    result = "OK\r\n";
                    HttpEntity entity = response.getEntity();
                    if (entity != null)
                        entity.consumeContent();
                }
            }
        }
        catch (UnsupportedEncodingException e) {

        }
        catch (ClientProtocolException e) {
        }
        catch(IOException e) {
            // Other modes return null on an IOException, as they do on the other caught failures.
            if( this.mode == 101 )
                result = IP_PORT_ERROR;
        }

        return result;
    }

    public static CameraMessageHandler2 getSettings(HttpCgiTask task) {
        return task.settings;
    }

    private boolean findCameraIp(Camera camera) {
        // Runs only when getNetworkType reports 1; any other value returns false at once.
        if (MessageUtil.getNetworkType( AppState.getInstance().getUiContext() ) != 1)
            return false;

        String did = camera.dipsId;
        int timeout = 0;
        // timeout is 0, so the search result is read exactly once.
        for (int x=0 ; x<=timeout ; x++) {
            String result = null;
            // The shared search result is read while holding MainmenuActivity.lock.
            synchronized(MainmenuActivity.lock) {
                result = AddCameraActivity.getSearchCamDid();
            }
            if (result != null) {
                XmlParser xml = new XmlParser();
                Document doc = XmlParser.parseDocument(result);
                // XML that cannot be parsed ends the search with false.
                if (doc == null)
                    return false;
                NodeList infos = doc.getElementsByTagName("camera");
                int count = infos.getLength();
                for (int i = 0; i < count; i++) {
                    try {
                        Element elem = (Element) infos.item(i);
                        String did_ = xml.getValue(elem, "dips");

                        // Matches on the DIPS id; the first match stores its ip in inIp, and the
                        // log still shows the camera's earlier host and port.
                        if (did.equals(did_)) {
                            inIp = xml.getValue(elem, "ip");
                            Log.d("zzz", "httpcgi: cam" + camera.dipsId + ": ip=" + camera.host + ":" + camera.port + ", in_ip=" + inIp);
                            return true;
                        }
                    } catch (Exception e) {
                        // An element that cannot be read ends the scan, so later elements are not
                        // checked.
                        break;
                    }
                }
            }
        }
        return false;
    }
    /**
     * LAN address found by findCameraIp; doWork reads it to build the URL.
     */
    private String inIp = null;

    /**
     * Static accessors used by the anonymous callback.
     */
    public static Camera getCamera(HttpCgiTask task) {
        return task.camera;
    }

    public static Callback getCallback(HttpCgiTask task) {
        return task.callback;
    }

    public static RequestCameraTask getRequestTask(HttpCgiTask task) {
        return task.requestTask;
    }

    @Override
    protected final int onCleanup() {
        // Afterwards httpClient is null, so requestCgi and the timeout setters must not be called
        // again.
        this.httpClient.getConnectionManager().shutdown();
        this.httpClient = null;

        return 0;
    }

    /**
     * Changes the live client's params, so later requests use the new value.
     */
    public final int setConnectTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(this.httpClient.getParams(),timeout);
        return 0;
    }

    /**
     * Credentials for every mode except 100.
     */
    public final int setCredentials3(String username, String password) {
        this.username = username;
        this.password = password;
        return 0;
    }

    @Override
    protected final int doWork() {
        String str =null;

        int count = 1;
        if(this.mode == 100) {
            boolean flag = findCameraIp(this.camera);
            if (flag) {
                StringBuffer strbuf = new StringBuffer();
                strbuf.append("http://").append(inIp).append(":").append("80").append("/config.cgi");
                this.cgiUrl = strbuf.toString();
                this.camera.setHost(inIp);
                this.camera.setPort(80);
                this.camera.insertCamera();
                Log.v("zzz","httpcgi: test_in_ip: url=" + this.cgiUrl);
            }
            else {
                Log.d("zzz", "cam" + this.camera.dipsId + ": req_cam_task=" + this.requestTask);
                // When the camera was not found on the LAN, the loop below still runs against the
                // current cgiUrl.
                this.requestTask.requestSysProps(callback);
            }
            count = 2;
        }
        else if(this.mode == 101)
            count = 2;
        else
            count = 5;

        // Example: mode 5 tries up to five times while results are null, and the first non-null
        // result ends the loop.
        for (int i=0; i<count; i++) {
            Log.d("zzz","ggg: flag=" + this.mode + ", i=" + i);
            str = requestCgi(this.cgiUrl);
            Log.d("zzz","2ggg");
            if (str==null) continue;

            // In mode 100, a 401 on the first try reloads the camera record and tries once more; a
            // 401 on the second try is sent as it is.
            if (this.mode == 100 && i==0 && str.equals(USER_PWD_ERROR)) {
                this.camera.loadCamera();
                continue;
            } else
                break;
        }

        // Sent even when every try gave null, with what equal to mode and obj holding the last
        // result.
        Message msg = handler.obtainMessage(this.mode, str);
        handler.sendMessage(msg);

        return 0;
    }

    public final int setReadTimeout(int timeout) {
        HttpConnectionParams.setSoTimeout(this.httpClient.getParams(), timeout);
        return 0;
    }
}
