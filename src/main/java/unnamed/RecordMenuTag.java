/*
 * View tag carrying a row's position from RecordMenuAdapter to RecordMenuClickListener; only the
 * position is stored.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackMenuAAO;

import android.widget.TextView;
import android.widget.ToggleButton;

public final class RecordMenuTag {
    int position = 0;

    RecordMenuTag(RecordPlayBackMenuAAO activity, int position, TextView textView, ToggleButton toggleButton) {
        this.position = position;
    }
}
