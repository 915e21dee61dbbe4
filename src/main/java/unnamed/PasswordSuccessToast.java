/*
 * Shows the setting_pwd_OK string as a toast, resolving its id by name. The activity comes from
 * the PasswordSetter behind the notifier.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class PasswordSuccessToast implements Runnable {
    private PasswordSuccessNotifier owner;
    
    PasswordSuccessToast(PasswordSuccessNotifier notifier) {
        owner = notifier;
    }

    @Override
    public final void run() {
        Context context = owner.owner.activity;
        int resId = owner.owner.activity.getResources().getIdentifier("setting_pwd_OK", "string", owner.owner.activity.getPackageName());
        // The duration 1 is Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, resId, 1);
        toast.show();
    }
}
