package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * View tag for event settings rows: the row position and the child views looked up at first bind.
 * The adapter passes null for the two views after the position; they are not kept.
 */
public final class EventItemTag {
    public int position = 0;
    public ImageView icon;
    public ImageView infoIcon;
    public TextView titleText;
    public TextView statusText;
    public ToggleButton toggle;

    public EventItemTag(EventSettingsAAO activity, int position, View unused1, View unused2, ImageView icon,
            ImageView infoIcon, TextView titleText, TextView statusText, ToggleButton toggle) {
        this.position = position;
        this.icon = icon;
        this.infoIcon = infoIcon;
        this.titleText = titleText;
        this.statusText = statusText;
        this.toggle = toggle;
    }
}
