/*
 * Updates the cloud settings screen to show whether an account is bound, deciding only by whether
 * the account string contains "@". The bound branch shows the account, relabels the button for
 * changing accounts, enables the cleanup-percent input, shows a ready status and reveals the
 * enable switch. The other branch shows a not-bound label and status, offers to set an account and
 * disables the input.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

public final class ConfigCloudAccountStateTask implements Runnable {
	private String account;
	private ConfigCloudAAO activity;

	public ConfigCloudAccountStateTask(ConfigCloudAAO activity, String account) {

	    this.activity = activity;
	    this.account = account;
	}

	public final void run() {
		try {
			// Any string containing "@" takes the bound branch; an empty string gives -1 and the
			// unbound branch, and a null account throws and is swallowed below.
			if (this.account.indexOf("@") != -1) {
				// Only the bound branch stores this activity in ResourceUtil's static context.
				ResourceUtil.appContext = this.activity;
				ConfigCloudAAO.getUserLabel(this.activity).setText(this.account);
				ConfigCloudAAO.getChangeAccountButton(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("ChangeAccount", "string", this.activity.getPackageName())));
				ConfigCloudAAO.getCleanupPercentInput(this.activity).setEnabled(true);
				ConfigCloudAAO.getStatusText(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("Google_Drive_Ready", "string", this.activity.getPackageName())));
				// 0 is View.VISIBLE; the unbound branch leaves the switch's visibility as it was.
				ConfigCloudAAO.getEnableSwitch(this.activity).setVisibility(0);
			} else {
				// All labels are looked up by resource name at run time, so a missing name throws
				// and the rest of the branch is skipped.
				ConfigCloudAAO.getUserLabel(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("Account_Not_Bind", "string", this.activity.getPackageName())));
				ConfigCloudAAO.getChangeAccountButton(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("SetAccount", "string", this.activity.getPackageName())));
				ConfigCloudAAO.getCleanupPercentInput(this.activity).setEnabled(false);
				ConfigCloudAAO.getStatusText(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("Account_Not_Bind", "string", this.activity.getPackageName())));
			}
		} catch (Exception ex) {
		}
	}
}
