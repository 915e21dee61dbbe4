/*
 * Second half of the tap feedback posted by AlphaClickListener, which restores full opacity on the
 * view and then calls LiveViewAAO.addGroup with the listener's live view.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

final class AlphaResetRunnable3 implements Runnable
{
    private AlphaClickListener clickListener;
    private View view;

    AlphaResetRunnable3(AlphaClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    public void run()
    {
        this.view.setAlpha(1.0F);
        LiveViewAAO.addGroup(this.clickListener.liveView);
    }
}
