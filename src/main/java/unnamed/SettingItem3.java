/*
 * One row of the motion settings list: its title, a key that selects the row layout, and an
 * enabled flag.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

public final class SettingItem3 {
	int index = 0;
	boolean enabled = false;
	String title = "";
	String key = "";
	public SettingItem3(MotionSettingAAO parent, int index, String title, String key, boolean defaultEnabled)
	{
		this.enabled = defaultEnabled;
		this.title = title;
		this.key = key;
	}
}
