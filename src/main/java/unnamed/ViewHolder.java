package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * View tag for the audio setting rows: the row position and the child views found at first bind.
 */
public final class ViewHolder {
	int position = 0;
	ImageView icon = null;
	TextView title = null;
	TextView statusText = null;
	ToggleButton enableSwitch = null;

	ViewHolder(AudioSettingAAO activity, int pos, ImageView icon, TextView title, TextView statusText, ToggleButton enableSwitch) {
		position = pos;
		this.icon = icon;
		this.title = title;
		this.statusText = statusText;
		this.enableSwitch = enableSwitch;
	}
}
