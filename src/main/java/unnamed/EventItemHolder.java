package unnamed;

import a.m.angel.android.EventAAO;

import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * View tag for event rows. Only the position is kept, and the click listener switches on it.
 */
public final class EventItemHolder {
    int position = 0;

    EventItemHolder(EventAAO ignore, int pos, TextView ignore2, ToggleButton ignore3) {
        this.position = pos;
    }
}
