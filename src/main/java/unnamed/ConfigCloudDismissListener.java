/*
 * Dismiss listener for a cloud settings dialog; the constructor ignores the activity and the
 * callback does nothing.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.content.DialogInterface;

public final class ConfigCloudDismissListener implements DialogInterface.OnDismissListener {
	public ConfigCloudDismissListener(ConfigCloudAAO activity) {
    }

	public final void onDismiss(DialogInterface dialog) {
	}
}
