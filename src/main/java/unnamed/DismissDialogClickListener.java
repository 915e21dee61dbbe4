/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed. The live
 * view given to the constructor is not kept.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    public DismissDialogClickListener(LiveViewAAO liveViewAAO) {}
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
