/*
 * Puts the stored latest firmware version into the activity's latest-version view.
 * ServerUrlQueryTask posts it to the main looper after a successful fetch.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

final class ServerUrlUiTask implements Runnable { private ServerUrlQueryTask outer;

    ServerUrlUiTask(ServerUrlQueryTask getLatestVersionRunnable2) {
        outer = getLatestVersionRunnable2;
    }

    @Override
    public final void run() {
    	OthersSettingActivity.getLatestVersionView(outer.activity).setText(OthersSettingActivity.getLatestVersion(outer.activity));
    }
}
