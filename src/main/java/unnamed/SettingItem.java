/*
 * Mutable row model holding a title, a key and an enabled flag. The constructor ignores its
 * activity and position arguments, so index stays 0. SettingAdapter treats the key "none" as a
 * plain row without a switch.
 */
package unnamed;

import a.m.angel.android.AudioSettingAAO;

public final class SettingItem
{
  int index = 0;
  boolean enabled = false;
  String title = "";
  String key = "";

  public SettingItem(AudioSettingAAO activity, int position, String title, String key, boolean enabled)
  {
    this.enabled = enabled;
    this.title = title;
    this.key = key;
  }
}
