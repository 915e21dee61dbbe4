package unnamed;

import a.m.angel.android.ConfigCloudSettingAAO;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * View tag for the cloud setting rows: the row position, which CloudSettingItemClickListener
 * switches on, and the child views found at first bind.
 */
public final class CloudSettingHolder {
	int position = 0;
	ImageView icon = null;
	TextView text = null;
	TextView statusText = null;
	ToggleButton toggle = null;

	CloudSettingHolder(ConfigCloudSettingAAO activity, int pos, ImageView icon, TextView text, TextView statusText, ToggleButton toggle) {
		this.position = pos;
		this.icon = icon;
		this.text = text;
		this.statusText = statusText;
		this.toggle = toggle;
	}
}
