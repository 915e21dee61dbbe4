/*
 * Row data for the record playback menu; only the title is stored.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackMenuAAO;

public final class RecordMenuItem {
    String title = "";

    public RecordMenuItem(RecordPlayBackMenuAAO activity, int index, String title, String subtitle, boolean enabled) {
        this.title = title;
    }
}
