package unnamed;

import a.m.angel.android.ConfigCloudSettingAAO;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread results. Message 0 carries "yes" or "no" in obj and updates the enable row (row 1).
 */
public final class CloudSettingHandler extends Handler {
	private ConfigCloudSettingAAO activity;

	public CloudSettingHandler(ConfigCloudSettingAAO parent) {
		activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.obj != null) {
				String ret = (String) msg.obj;
				SettingItem2 item = (SettingItem2) ConfigCloudSettingAAO.getItems(activity).get(1);
				ConfigCloudSettingAAO.setStatus(activity, ret.equals("yes") ? "yes" : "no");
				item.enabled = ret.equals("yes");
				if (ConfigCloudSettingAAO.getAdapter(activity) != null)
					ConfigCloudSettingAAO.getAdapter(activity).notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
