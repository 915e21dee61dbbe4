/*
 * Compares the installed and latest version texts on an OthersSettingActivity and shows or hides
 * the update button from the result.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.widget.Toast;

public final class OthersVersionCheckTask
	implements Runnable
{

	public OthersVersionCheckTask(OthersSettingActivity othersettingactivity)
	{
		activity = othersettingactivity;
	}

	public final void run()
	{
		String s = OthersSettingActivity.getSysVersionView(activity).getText().toString();
		String s1 = OthersSettingActivity.getLatestVersionView(activity).getText().toString();
		// Until both texts are filled, nothing changes and the progress dialog stays up.
		if(s.equals("") || s1.equals(""))
			return;
		if(OthersSettingActivity.getProgressDialog(activity) != null && OthersSettingActivity.getProgressDialog(activity).isShowing())
			OthersSettingActivity.getProgressDialog(activity).dismiss();
		// The comparison is on exact text: equal hides the button (4 is View.INVISIBLE) and toasts
		// that the versions match; any difference, even an older latest version, enables and shows
		// it (0 is View.VISIBLE).
		if(s.equals(s1))
		{
			OthersSettingActivity.getCheckUpdateButton(activity).setVisibility(4);
			Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier("others_version_same", "string", activity.getPackageName())), 1).show();
			return;
		} else
		{
			OthersSettingActivity.getCheckUpdateButton(activity).setEnabled(true);
			OthersSettingActivity.getCheckUpdateButton(activity).setVisibility(0);
			return;
		}
	}

	private OthersSettingActivity activity;
}
