/*
 * Posted by ScrollToCameraRunnable after it starts a smooth scroll, and asks the live view to
 * refresh the channel at the selected index.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

final class RefreshAfterScrollRunnable implements Runnable
{
    private ScrollToCameraRunnable scrollRunnable;
    RefreshAfterScrollRunnable(ScrollToCameraRunnable paramRunnable)
    {
        this.scrollRunnable = paramRunnable;
    }

    @Override
    public void run()
    {
        LiveViewAAO.callRefreshChannel(this.scrollRunnable.liveView, LiveViewAAO.getSelectedIndex(this.scrollRunnable.liveView));
    }
}
