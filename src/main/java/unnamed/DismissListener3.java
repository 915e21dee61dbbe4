/*
 * Dialog dismiss listener whose constructor drops its owner argument and whose callback does
 * nothing on dismissal.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

import android.content.DialogInterface;

public final class DismissListener3 implements DialogInterface.OnDismissListener
{
    public DismissListener3(ImageSettingAAO owner)
    {
    }

    @Override
    public final void onDismiss(DialogInterface dialog){}
}
