/*
 * Cancel listener that does nothing when the dialog is cancelled, and its constructor argument is
 * ignored.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener
{
    public NoOpCancelListener(LiveViewAAO liveViewAAO) {}
    @Override
    public void onCancel(DialogInterface dialog) {}
}
