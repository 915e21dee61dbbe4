/*
 * Cancel listener for motion settings dialogs; it takes no action on cancel and does not keep the
 * activity.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.content.DialogInterface;

public final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    public EmptyCancelListener(MotionSettingAAO activity) {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
