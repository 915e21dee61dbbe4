package unnamed;

import a.m.angel.android.EventAAO;

/**
 * Event row model. Only the title is kept; the other constructor arguments are ignored.
 */
public final class EventItem {
    String title = "";

    public EventItem(EventAAO ignore, int ignore2, String titleTxt, String ignore3, boolean ignore4) {
        title = titleTxt;
    }
}
