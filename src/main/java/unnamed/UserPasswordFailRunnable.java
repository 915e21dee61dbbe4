/*
 * Runs on the main looper when the camera's reply to a user password change lacks OK, closing the
 * progress dialog if it is showing and showing the long setting_pwd_failed toast.
 */
package unnamed;

import a.m.panotube.android.SettingUserActivity;

import android.widget.Toast;

final class UserPasswordFailRunnable
implements Runnable
{
	private UserPasswordRunnable owner;

	UserPasswordFailRunnable(UserPasswordRunnable paramUserPasswordRunnable)
	{
		this.owner = paramUserPasswordRunnable;
	}

	@Override
	public final void run()
	{
		if (SettingUserActivity.getProgressDialog(this.owner.activity).isShowing())
			SettingUserActivity.getProgressDialog(this.owner.activity).cancel();
		Toast.makeText(this.owner.activity, this.owner.activity.getResources().getIdentifier("setting_pwd_failed", "string", this.owner.activity.getPackageName()), 1).show();
	}
}
