/*
 * On click, opens an account chooser limited to the com.google account type from the YouTube
 * configuration screen, starting it for a result with request code 1 so the activity's result
 * handler receives the pick.
 */
package unnamed;

import a.m.angel.android.ConfigYoutubeAAO;

import android.content.Intent;
import android.view.View;

public final class AccountPickerClickListener implements View.OnClickListener {
	private ConfigYoutubeAAO activity;

	public AccountPickerClickListener(ConfigYoutubeAAO activity) {
	    this.activity = activity;
	}

	public final void onClick(View v) {
	    // Without a camera the click does nothing.
	    if (ConfigYoutubeAAO.getCamera(this.activity)!=null){
            Intent intent = MessageUtil.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null, null, null);
            this.activity.startActivityForResult(intent, 1);
        }
	}
}
