/*
 * Fills in a camera's product number when the app state has no model code for the channel, which
 * it reports as -1. It requests the Brand.ProdNbr group from the channel's RequestServer on the
 * loopback interface, using the camera's stored credentials. The value after "Brand.ProdNbr=" is
 * then stored in the camera's system properties, which are created if none load, and saved. Any
 * exception, such as a missing stream or a null response, is logged and ends the task.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.util.Log;

import java.util.Properties;

final class ModelNameFetchTask implements Runnable {
    private WebRtcChannel session;
    private AppState manager;

    ModelNameFetchTask(WebRtcChannel session, AppState manager) {
        this.session = session;
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            Log.v("zzz_owrclient", "check model name" + " index = " + session.channelId);

            if (manager.getModelCode(session.channelId) == -1) {
                HttpFetcher fetcher;
                fetcher = new HttpFetcher();

                AppState app_state;
                app_state = AppState.getInstance();

                RequestServer rs;
                rs = app_state.getStream(session.channelId);

                Camera cam_info;
                cam_info = app_state.cameras[session.channelId];

                String url;
                url = "http://127.0.0.1:" + rs.port + Camera.getListCgi() + "&group=Brand.ProdNbr";
                Log.v("zzz_owrclient", "url = " + url);

                String response;
                response = fetcher.fetch(url, cam_info.username, cam_info.password).trim();
                Log.v("zzz_owrclient", "response = " + response);

                String prod_nbr_key = "Brand.ProdNbr";

                // A response without the key leaves the stored properties unchanged.
                if (!response.contains(prod_nbr_key)) return;

                String model_name;
                model_name = MessageUtil.extractValue(response, prod_nbr_key + "=");
                Log.v("zzz_owrclient", "model_name = " + model_name);

                Properties props = cam_info.loadSysProps();

                if (props == null) {
                    props = new Properties();
                }

                props.setProperty(prod_nbr_key, model_name);
                cam_info.setSysProps(props);
                cam_info.saveSysProps();
            }

        } catch (Exception e) {
            Log.v("zzz_owrclient", "error" + " e = " + Log.getStackTraceString(e));
        }
    }
}
