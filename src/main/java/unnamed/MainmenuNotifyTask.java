package unnamed;

import a.m.owr.OwrClient$11;
import a.m.panotube.android.MainmenuActivity;

/**
 * Changes the camera's main-menu icon. This is a no-op when no main menu instance exists.
 */
public final class MainmenuNotifyTask implements Runnable {
    private OwrClient$11 source;

    public MainmenuNotifyTask(OwrClient$11 source) {
        this.source = source;
    }

    @Override
    public final void run() {
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.changeIcon(source.outer.cameraIndex, 1);
        }
    }
}
