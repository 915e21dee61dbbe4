/*
 * Shows the setting_pwd_failed string as a toast, looking up its resource id by name. The activity
 * is reached through the notifier's PasswordSetter.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class PasswordFailureToast implements Runnable {
    private PasswordFailureNotifier owner;
	
	PasswordFailureToast(PasswordFailureNotifier notifier) {
		this.owner = notifier;
	}

	@Override
    public final void run() {
		Context context = owner.owner.activity;
        int resId = owner.owner.activity.getResources().getIdentifier("setting_pwd_failed", "string", owner.owner.activity.getPackageName());
        // The duration 1 is Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, resId, 1);
        toast.show();
    }
}
