package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * View tag for the motion setting rows: the row position, which MotionSettingClickListener switches
 * on, and the child views found at first bind.
 */
public final class MotionSettingTag {
	int position = 0;
	ImageView icon = null;
	TextView title = null;
	TextView status = null;
	ToggleButton toggle = null;

	MotionSettingTag(MotionSettingAAO activity, int pos, ImageView icon, TextView title, TextView status, ToggleButton toggle) {
		position = pos;
		this.icon = icon;
		this.title = title;
		this.status = status;
		this.toggle = toggle;
	}
}
