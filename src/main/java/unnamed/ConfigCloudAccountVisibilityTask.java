/*
 * Shows the cloud enable switch and sets its checked state once an account containing "@" is
 * known; without "@" the switch is left untouched, and exceptions such as a null argument are
 * dropped.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

public final class ConfigCloudAccountVisibilityTask implements Runnable {
	private String account;
	private ConfigCloudAAO activity;
	private String checked;

	public ConfigCloudAccountVisibilityTask(ConfigCloudAAO activity, String account, String checked) {
        this.activity = activity;
	    this.account = account;
	    this.checked = checked;
	}

	public final void run() {
	    try {
	        if (this.account.indexOf("@") != -1) {
	            ConfigCloudAAO.getEnableSwitch(this.activity).setVisibility(0);
	            // Only "1" or "yes", matched case-sensitively, check the switch; "0", "YES" or any
	            // other value unchecks it.
	            if (this.checked.equals("1") || this.checked.equals("yes")) {
	                ConfigCloudAAO.getEnableSwitch(this.activity).setChecked(true);
	            } else {
	                ConfigCloudAAO.getEnableSwitch(this.activity).setChecked(false);
	            }
	        }
	    } catch (Exception ex) {
	    }
	}
}
