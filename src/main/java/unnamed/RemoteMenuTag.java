/*
 * View tag carrying a row's position from RemoteMenuAdapter to RemoteMenuClickListener; only the
 * position is stored.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

import android.widget.TextView;
import android.widget.ToggleButton;

public final class RemoteMenuTag {
    int position = 0;

    RemoteMenuTag(RecordPlayBackRemoteMenuAAO activity, int position, TextView textView, ToggleButton toggleButton) {
        this.position = position;
    }
}
