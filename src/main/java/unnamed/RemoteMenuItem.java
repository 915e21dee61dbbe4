/*
 * Row data for the remote record menu; only the title is stored.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

public final class RemoteMenuItem {
    String title = "";

    public RemoteMenuItem(RecordPlayBackRemoteMenuAAO activity, int index, String title, String subtitle, boolean enabled) {
        this.title = title;
    }
}
