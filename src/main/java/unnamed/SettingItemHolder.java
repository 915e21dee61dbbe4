/*
 * Holds the name TextView of one settings row, so getView in SettingListAdapter can reuse it from
 * the row's tag instead of looking it up again.
 */
package unnamed;

import android.widget.TextView;

public final class SettingItemHolder {
    public TextView nameView;

    public SettingItemHolder(SettingListAdapter adapter) {
    }
}
