/*
 * Dialog dismiss listener whose constructor discards its activity argument and whose onDismiss
 * body is empty.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.content.DialogInterface;

/** Dialog dismiss listener for RecordSettingAAO. */
public final class SettingDismissListener implements DialogInterface.OnDismissListener {
    public SettingDismissListener(RecordSettingAAO activity) {}

    @Override
    public final void onDismiss(DialogInterface dialog) {}
}
