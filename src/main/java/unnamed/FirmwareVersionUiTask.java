/*
 * Shows the stored current firmware version in the activity's system version view.
 * FirmwareQueryTask posts it to the main looper after a successful fetch.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

final class FirmwareVersionUiTask implements Runnable { private FirmwareQueryTask outer;

    FirmwareVersionUiTask(FirmwareQueryTask getSysVerionRunnable2) {
        outer = getSysVerionRunnable2;
    }

    @Override
    public final void run() {
    	OthersSettingActivity.getSysVersionView(outer.activity).setText(OthersSettingActivity.getCurrentVersion(outer.activity));
    }
}
