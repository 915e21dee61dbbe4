/*
 * One countdown step that passes its work to FirmwareCheckUiTask through runOnUiThread, so the
 * button changes happen on the UI thread.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

public final class FirmwareCheckTask implements Runnable {
	final OthersSettingActivity activity;

    
    public FirmwareCheckTask(OthersSettingActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void run() {
    	OthersSettingActivity.getActivityRef(activity).runOnUiThread(new FirmwareCheckUiTask(this));
    }
}
