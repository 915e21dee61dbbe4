/*
 * Dismiss listener for motion settings dialogs; it takes no action on dismiss and does not keep
 * the activity.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public EmptyDismissListener(MotionSettingAAO activity) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
