/*
 * Runs one step of the firmware-update wait countdown on the UI thread. It shows the remaining
 * seconds on the check-update button and either schedules the next step or starts the firmware
 * query.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

final class FirmwareCheckUiTask implements Runnable { private FirmwareCheckTask outer;

    FirmwareCheckUiTask(FirmwareCheckTask updateHttpRequestRunnable2) {
        outer = updateHttpRequestRunnable2;
    }

    @Override
    public final void run() {
    	OthersSettingActivity.getCheckUpdateButton(outer.activity).setText(outer.activity.getString(outer.activity.getResources().getIdentifier("firmwarm_update_wait", "string", outer.activity.getPackageName())) + OthersSettingActivity.getWaitSeconds(outer.activity) + outer.activity.getString(outer.activity.getResources().getIdentifier("Second", "string", outer.activity.getPackageName())));
        // The label shows the count before it is decremented. For example, a count of 3 shows 3
        // and schedules another step with 2 left; steps go on while the count stays at 0 or above.
        OthersSettingActivity.decrementWaitSeconds(outer.activity);
        if (OthersSettingActivity.getWaitSeconds(outer.activity) >= 0) {
        	OthersSettingActivity.startCountdown(outer.activity);
            return;
        }
        // Once the count drops below 0, the button is hidden (4 is View.INVISIBLE) and its label
        // reset. The firmware query is then requested.
        OthersSettingActivity.getCheckUpdateButton(outer.activity).setVisibility(4);
        OthersSettingActivity.getCheckUpdateButton(outer.activity).setText(outer.activity.getString(outer.activity.getResources().getIdentifier("Check_for_Updates", "string", outer.activity.getPackageName())));
        OthersSettingActivity.requestFirmwareQuery(outer.activity);
    }
}
