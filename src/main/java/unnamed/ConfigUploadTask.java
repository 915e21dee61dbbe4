/*
 * Sends event configuration to a camera as two HTTP requests and reports the outcome to the
 * screen's handler. The first request adds an event through config.cgi, and its reply is only
 * logged. The second is built from Camera's update CGI path and schedule parameter, and only its
 * reply decides the outcome. The screen receives a Message with what = 1 and the string
 * SettingSuccess or SettingFailed. After a reply, the pending count is reset to 0 and the refresh
 * task is started; after an exception neither happens.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.EventSettingsAAO;

import android.os.Message;
import android.util.Log;

public final class ConfigUploadTask implements Runnable {
    
    private EventSettingsAAO settings;

    public ConfigUploadTask(EventSettingsAAO screen) {
        this.settings = screen;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            HttpFetcher fetcher = new HttpFetcher();
            String host = EventSettingsAAO.getCamera(settings).host;
            int port = EventSettingsAAO.getCamera(settings).port;

            // For a supported camera, requests go to the loopback address on the port of the
            // AppState stream at this camera's index, but still carry the camera's own username
            // and password.
            if (EventSettingsAAO.isCameraSupported(settings)) {
                port = AppState.getInstance().getStream(EventSettingsAAO.getCameraIndex(settings)).port;
                host = "127.0.0.1";
            }
            // The nine format arguments fill the nine placeholders in order, starting with
            // motionarea=0.
            Log.v("zzz_eventset", "response = " + fetcher.fetch("http://" + host + ":" + port + String.format("/config.cgi?motionarea=%d&RecorderPrefix=&Event.E.Name=%s&Event.E.Type=T&Event.E.Enabled=%s&Event.E.SWInput=%s&Event.E.TamperingInput=%s&Event.E.NetwordDisconnect=x&Event.E.SDRW=x&Event.E.SDDetctionInterval=10&Event.E.Weekdays=%s&Event.E.Starttime=%s&Event.E.Duration=%s&Event.E.SchedileInterval=60&Event.E.RecorderPrefix=&Event.E.Actions.A2.Protocol=&Event.E.Actions.A2.Duration=&Event.E.Actions.A9.Protocol=&Event.E.Actions.A9.DiskID=&Event.E.Actions.A9.SDMobilePhoneNotify=&Event.E.Actions.A10.Protocol=&Event.E.Actions.A10.Server=&Event.E.Actions.A13.Protocol=&Event.E.Actions.A14.Protocol=%s&Event.E.Actions.A16.Protocol=&group=Event&action=add", new Object[]{Integer.valueOf(0), "event", "yes", "", "x", "0000000", "0:0", "24:0", ""}), EventSettingsAAO.getCamera(settings).username, EventSettingsAAO.getCamera(settings).password));

            String response = fetcher.fetch("http://" + host + ":" + port + Camera.getUpdateCgi() + "&Event.E0.Enabled=yes&Event.E0.Weekdays=1111111" + Camera.getEventScheduleParam() + "FFFFFFFFFFFFFFFFFFFFF&Event.E0.Actions.A13.Protocol=MobilePhoneNotify",EventSettingsAAO.getCamera(settings).username,EventSettingsAAO.getCamera(settings).password);

            // This is a substring test, so any reply that contains OK anywhere counts as success.
            if (response.indexOf("OK") != -1) {
                message.what = 1;
                message.obj = "SettingSuccess";
                settings.handler.sendMessage(message);
            } else {
                message.what = 1;
                message.obj = "SettingFailed";
                settings.handler.sendMessage(message);
            }

            Log.v("zzz_eventset", "response = " + response);
            EventSettingsAAO.resetPendingCount(settings, 0);
            EventSettingsAAO.startRefreshTask(settings);
            return;
        } catch (Exception e) {
            Log.v("zzz_eventset", "e = " + Log.getStackTraceString(e));
            message.what = 1;
            message.obj = "SettingFailed";
            settings.handler.sendMessage(message);
        }
    }
}
