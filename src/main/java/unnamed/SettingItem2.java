package unnamed;

import a.m.angel.android.ConfigCloudSettingAAO;

/**
 * Row model for the cloud settings list. Key "none" marks a header row without a toggle.
 */
public final class SettingItem2 {
	int index = 0;
	boolean enabled = false;
	String title = "";
	String key = "";

	public SettingItem2(ConfigCloudSettingAAO parent, int index, String title, String key, boolean defaultEnabled)
	{
		this.index = index;
		this.enabled = defaultEnabled;
		this.title = title;
		this.key = key;
	}
}
