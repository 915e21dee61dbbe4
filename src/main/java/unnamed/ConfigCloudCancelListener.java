/*
 * Cancel listener for a cloud settings dialog; the constructor ignores the activity and the
 * callback does nothing.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.content.DialogInterface;

public final class ConfigCloudCancelListener implements DialogInterface.OnCancelListener {
	public ConfigCloudCancelListener(ConfigCloudAAO activity) {
    }

	public final void onCancel(DialogInterface dialog) {
	}
}
