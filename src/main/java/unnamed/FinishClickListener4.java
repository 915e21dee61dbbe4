/*
 * Dialog button handler that closes the live view activity by calling finish, whichever button was
 * pressed.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class FinishClickListener4 implements DialogInterface.OnClickListener
{
    private LiveViewAAO liveView;
    public FinishClickListener4(LiveViewAAO liveView) {
        this.liveView = liveView;
    }

    public void onClick(DialogInterface p1, int p2)
    {
        this.liveView.finish();
    }
}
