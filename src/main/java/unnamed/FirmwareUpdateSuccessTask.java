/*
 * Posted to the main looper by FirmwareUpdateTask five seconds ahead: dismisses the
 * OthersSettingActivity progress dialog if it is showing and toasts the firmware success string,
 * whatever the update request's outcome.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.widget.Toast;

final class FirmwareUpdateSuccessTask
	implements Runnable
{

	FirmwareUpdateSuccessTask(FirmwareUpdateTask firmwareupdatetask)
	{
		task = firmwareupdatetask;
	}

	public final void run()
	{
		if(OthersSettingActivity.getProgressDialog(task.activity) != null && OthersSettingActivity.getProgressDialog(task.activity).isShowing())
			OthersSettingActivity.getProgressDialog(task.activity).dismiss();
		Toast.makeText(task.activity, task.activity.getString(task.activity.getResources().getIdentifier("firmwarm_update_success", "string", task.activity.getPackageName())), 1).show();
	}

	private FirmwareUpdateTask task;
}
