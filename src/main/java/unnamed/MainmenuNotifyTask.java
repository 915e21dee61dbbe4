/*
 * Sets the main menu icon for the callback's channel to 1, and does nothing when no
 * MainmenuActivity instance is set.
 */
package unnamed;

import a.m.owr.FirstJpegCallback;
import a.m.panotube.android.MainmenuActivity;

public final class MainmenuNotifyTask implements Runnable {
    private FirstJpegCallback source;

    public MainmenuNotifyTask(FirstJpegCallback source) {
        this.source = source;
    }

    @Override
    public final void run() {
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.changeIcon(source.channel.channelId, 1);
        }
    }
}
