/*
 * Dialog cancel listener whose constructor discards its activity argument and whose onCancel body
 * is empty.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.content.DialogInterface;

/** Dialog cancel listener for RecordSettingAAO. */
public final class SettingCancelListener implements DialogInterface.OnCancelListener {
    public SettingCancelListener(RecordSettingAAO activity) {}

    @Override
    public final void onCancel(DialogInterface dialog) {}
}
