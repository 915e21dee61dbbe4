/*
 * Registers this device for push notifications by building one GET URL and sending it
 * asynchronously. register takes the device ID from the Wi-Fi MAC address, or from the secure
 * Android ID when the MAC equals the fixed value checked below. It then adds the app name, the
 * cloud user and every distinct camera dipsId across all camera groups. The request is queued on
 * HttpFetcher's client with a PushCallback created once per task and reused on later calls, so the
 * server's answer appears only in that callback's log.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Request;

public final class PushRegistrationTask extends HttpTask {

    private PushCallback callback;
    private int requestCount = 0;

    public PushRegistrationTask()
    {
        super(0, "admin", "", ConnectionConfig.appName);
        logTag = "FastIPViewTask";
        setName((new StringBuilder()).append(logTag).append("-").append(this).toString());
    }

    /**
     * Returns -201 when the Wi-Fi info has no MAC address, and otherwise returns 0 as soon as the
     * request is queued; server errors never reach this value. requestCount is reset here and
     * becomes 1 once a request is queued.
     */
    public final int register() {
        StringBuilder urlBuilder;
        Camera camera;
        WifiManager mgr;
        WifiInfo info;
        int result = 0;

        requestCount = 0;

        new TaskHolder(this);

        urlBuilder = new StringBuilder(AppState.getInstance().appContext.getString(
                AppState.getInstance().appContext.getResources().getIdentifier(
                        "URL_REQUEST_FastIPView_REG", "string", AppState.getInstance().appContext.getPackageName())))
                        .append("?service=UpdatePushClient&deviceID=");
        ConnectionConfig cfg = ConnectionConfig.getInstance();
        int groupNum = CameraGroup.getGroupCount();

        camera = new Camera();
        mgr = (WifiManager) AppState.getInstance().appContext.getSystemService("wifi");
        info = mgr.getConnectionInfo();
        if (info.getMacAddress() == null)
        {
            result = -201;
        }
        else {
            // Example: aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF.
            String devMac = info.getMacAddress().toString().toUpperCase();
            devMac = devMac.replaceAll(":", "");
            String deviceID = (devMac.equals("020000000000")) ? Settings.Secure.getString(
                    AppState.getInstance().appContext.getContentResolver(), "android_id") : devMac;
            ArrayList dipsIDList = new ArrayList();
            new CameraGroup();
            CameraGroup cameraGroup;
            String requestURL = (new StringBuilder()).append(urlBuilder).append(deviceID).toString();
            // The URL-encoded app name is appended right after the device ID, with no parameter
            // name between them.
            requestURL = (new StringBuilder()).append(requestURL).
                    append(URLEncoder.encode(AppState.appName(AppState.getInstance().appContext))).toString();
            requestURL = (new StringBuilder()).append(requestURL).append("&deviceType=1").toString();
            requestURL = (new StringBuilder()).append(requestURL).append("&receiverID=").append(
                    cfg.cloudUser).toString();
            for (int i = 0; i < groupNum; i++) {
                cameraGroup = CameraGroup.getGroupAt(i);
                int k = cameraGroup.getCameraCount();
                // Null cameras are skipped, and duplicates are dropped by a linear scan of the IDs
                // already added: cameras with IDs X, Y, X across groups yield two cameraID[]
                // parameters, X then Y.
                for (int j = 0; j < k; j++) {
                    camera = cameraGroup.getCamera(j);
                    if (camera == null)
                        continue;
                    boolean exists = false;
                    for (int l = 0; l < dipsIDList.size(); l++)
                        if (((String) dipsIDList.get(l)).equals(camera.dipsId))
                            exists = true;

                    if (!exists) {
                        requestURL = requestURL + "&cameraID[]=";
                        requestURL = requestURL + camera.dipsId;
                        dipsIDList.add(camera.dipsId);
                    }
                }
            }
            // With no cameras at all, one empty cameraID[] parameter is still sent.
            if (requestURL.indexOf("cameraID[]") == -1)
                requestURL = requestURL + "&cameraID[]=";
            requestURL = requestURL + "&ak=YOUR_API_KEY";
            Log.d("jim_notify", "rquestURL = " + requestURL);

            HttpFetcher connector = new HttpFetcher();
            if(callback == null) {
                callback = new PushCallback(this, 0);
            }
            connector.callback = callback;
            Request request = new Request.Builder().url(requestURL).build();
            connector.client.newCall(request).enqueue(connector.callback);
            requestCount++;
        }
        return result;
    }
}
