/*
 * Saves the YouTube settings to the camera on click. It URL-encodes the settings JSON as UTF-8
 * into a "Youtube.settings=" parameter. When the camera's system properties hold a broadcast ID,
 * it schedules a broadcast update with the current title. It then sends the parameter through the
 * camera's request task with the activity's callback.
 */
package unnamed;

import a.m.angel.android.ConfigYoutubeAAO;

import android.view.View;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class SaveYoutubeSettingsClickListener implements View.OnClickListener {
	private ConfigYoutubeAAO activity;

	public SaveYoutubeSettingsClickListener(ConfigYoutubeAAO activity) {
	    this.activity = activity;
	}

	public final void onClick(View v) {
        // Without a camera nothing happens.
        if (ConfigYoutubeAAO.getCamera(this.activity)!=null){
            StringBuffer param = new StringBuffer().append("Youtube.settings=");
            JSONObject json = ConfigYoutubeAAO.getSettingsJson(this.activity);
            try {
                param.append(URLEncoder.encode(json.toString(), "utf-8"));
            } catch (Exception ex) {
                MessageUtil.showMessage("TEXT_PLEASE_CHECK_SETTINGS", 1);
                return;
            }
            String bcID = ConfigYoutubeAAO.getCamera(this.activity).loadSysProps().getProperty("Youtube.bcID");
            // An empty or missing broadcast ID skips the title update but still saves the
            // settings.
            if (!MessageUtil.isEmpty(bcID)) {
                ConfigYoutubeAAO.getAuthState(this.activity).scheduleBroadcastUpdate(bcID, ConfigYoutubeAAO.getTitleField(this.activity).getText().toString());
            }
            ConfigYoutubeAAO.getCamera(this.activity).getRequestTask().setYoutubeSettings(ConfigYoutubeAAO.getCallback(this.activity), param.toString());
        }
	}
}
