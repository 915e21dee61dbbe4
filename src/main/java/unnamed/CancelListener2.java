/*
 * Dialog cancel listener that drops its owner argument and does nothing when a dialog is
 * cancelled.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

import android.content.DialogInterface;

public final class CancelListener2 implements DialogInterface.OnCancelListener
{
    public CancelListener2(ImageSettingAAO owner)
    {
    }

    @Override
    public final void onCancel(DialogInterface dialog){}
}
