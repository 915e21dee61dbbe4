/*
 * Dismiss listener that does nothing when the dialog is dismissed, and its constructor argument is
 * ignored.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener
{
    public NoOpDismissListener(LiveViewAAO liveViewAAO) {}
    @Override
    public void onDismiss(DialogInterface dialog) {}
}
